package com.meizu.comm.core;

import java.io.IOException;
import java.util.Map;

public abstract class HttpStack
{
    /**
     * 执行请求
     *
     * @param request 请求
     * @param headers 附加的请求头
     */
    public abstract HttpResponse performRequest(NetworkRequest<?> request, Map<String, String> headers) throws IOException, AuthFailureException;
}

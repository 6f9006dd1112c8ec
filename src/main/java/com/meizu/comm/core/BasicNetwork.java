/*
 * Runs a network request over an HttpStack, sending cache validation headers and turning the reply
 * into a NetworkResponse. A 304 reply becomes a not-modified response, and a 2xx reply returns its
 * body. Any IOException, including the one raised for other status codes, goes to
 * NetworkHelper.attemptRetry, after which the loop sends the request again. Bodies are read into
 * buffers from the shared ByteArrayPool.
 */
package com.meizu.comm.core;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A network performing Volley requests over an {@link HttpStack}.
 */
public class BasicNetwork implements Network
{
    public final HttpStack httpStack;

    public final ByteArrayPool byteArrayPool;

    public BasicNetwork(HttpStack httpStack)
    {
        // 默认使用 4096 字节的缓冲池
        this(httpStack, new ByteArrayPool(4096));
    }

    public BasicNetwork(HttpStack httpStack, ByteArrayPool byteArrayPool)
    {
        this.httpStack = httpStack;
        this.byteArrayPool = byteArrayPool;
    }

    @Override
    public NetworkResponse performRequest(NetworkRequest<?> request) throws AdException
    {

        // Taken once before the loop, so the elapsed times and retry info also cover all earlier
        // attempts.
        long requestStart = SystemClock.elapsedRealtime();
        // 这是一个死循环，只有当函数返回或者抛出异常的情况下才结束。
        // 通过重新发起请求，以达到重试的目的。
        while (true)
        {
            // Reset on each attempt, so a failure inside httpStack.performRequest passes a null
            // response and body to the retry info.
            HttpResponse httpResponse = null;
            byte[] responseContents = null;
            List<Header> responseHeaders = Collections.emptyList();
            try
            {
                // 把缓存中记录的结果header，添加到请求header中。
                Map<String, String> headers = HttpHeaderParser.getCacheHeaders(request.getCacheEntry());

                // 等待http请求返回http响应
                httpResponse = httpStack.performRequest(request, headers);

                // 获取到http响应状态码
                int statusCode = httpResponse.getStatusCode();
                // Kept for both the 304 response and the success response.
                responseHeaders = httpResponse.getHeaders();
                // 如果状态码是304，代表没有更新。
                // 创建Volley需要的响应，里面包含了缓存的数据以及版本信息。
                if (statusCode == 304)
                {
                    // Returns without reading the response body.
                    return NetworkHelper.getNotModifiedResponse(request,
                                                                SystemClock.elapsedRealtime() - requestStart,
                                                                responseHeaders);
                }

                // 从http响应的实体中读取数据。
                InputStream inputStream = httpResponse.getContentStream();
                // A null stream yields an empty array rather than null, so the slow-request log
                // and NetworkResponse get a body on this path.
                if (inputStream != null)
                {
                    // 读取全部数据。
                    responseContents = NetworkHelper.inputStreamToBytes(inputStream,
                                                                        httpResponse.getContentLength(),
                                                                        byteArrayPool);
                }
                else
                {
                    // Add 0 byte response as a way of honestly representing a no-content request.
                    responseContents = new byte[0];
                }

                // 如果慢的，需要在日志里记录下。
                NetworkHelper.logSlowRequests(SystemClock.elapsedRealtime() - requestStart,
                                              request,
                                              responseContents,
                                              statusCode);

                // 异常状态码处理逻辑。
                if (statusCode < 200 || statusCode > 299)
                {
                    // Caught by the catch below with httpResponse and responseContents already
                    // set, so the retry info sees the status and body of the rejected reply. Only
                    // IOException is caught there, so other exceptions leave the loop; if
                    // attemptRetry returns normally, the request is sent again.
                    throw new IOException();
                }
                // 这里是处理正常的状态码（200~299）。
                return new NetworkResponse(statusCode,
                                           responseContents,
                                           false,
                                           SystemClock.elapsedRealtime() - requestStart,
                                           responseHeaders);

            }
            catch (IOException exception)
            {
                // 判断是否重试
                NetworkHelper.attemptRetry(request,
                                           NetworkHelper.createRetryInfo(request, exception, requestStart, httpResponse, responseContents));
            }
        }
    }

}

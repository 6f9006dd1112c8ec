package com.meizu.comm.core;

import android.content.Context;

public class AdLoaderFactory {
    /**
     * 创建 RequestQueue 对象
     * @return RequestQueue 请求队列
     */
    public static RequestQueue newRequestQueue(Context context) {
        // A null stack is passed on so the overload below replaces it with the default stack.
        return newRequestQueue(context,(HttpStack) null);
    }

    public static RequestQueue newRequestQueue(Context context, Network options) {
        // Only the application context is kept, so the loader does not hold the caller's Activity.
        final Context appContext = context.getApplicationContext();
        final VolleyCacheDirProvider contextHolder = new VolleyCacheDirProvider(appContext);
        AdRequestFactory requestFactory = new AdRequestFactory(contextHolder);
        final RequestQueue loader = new RequestQueue(requestFactory,options);
        // The loader is started before it is returned.
        loader.start();
        return loader;
    }

    public static RequestQueue newRequestQueue(Context context, HttpStack listener) {
        // 为NULL时，自动切换为 HurlStack
        BasicNetwork safeListener = listener == null ? new BasicNetwork(new HurlStack()) : new BasicNetwork(listener);
        return newRequestQueue(context,safeListener);
    }

}

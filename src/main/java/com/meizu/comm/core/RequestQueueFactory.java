package com.meizu.comm.core;

import android.content.Context;

/**
 * Every overload ends in the Network overload, which starts the queue before returning it.
 */
public class RequestQueueFactory {
    /**
     * 创建 RequestQueue 对象
     * @return RequestQueue 请求队列
     */
    public static RequestQueue newRequestQueue(Context context) {
        // A null stack is passed on so the overload below replaces it with the default stack.
        return newRequestQueue(context,(HttpStack) null);
    }

    public static RequestQueue newRequestQueue(Context context, Network network) {
        // Only the application context is kept, so the queue does not hold the caller's Activity.
        final Context appContext = context.getApplicationContext();
        final VolleyCacheDirProvider cacheDirProvider = new VolleyCacheDirProvider(appContext);
        NoCache cache = new NoCache(cacheDirProvider);
        final RequestQueue queue = new RequestQueue(cache,network);
        // The queue is started before it is returned.
        queue.start();
        return queue;
    }

    /**
     * Any stack given here is wrapped in a BasicNetwork before the queue is built.
     */
    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        // 为NULL时，自动切换为 HurlStack
        BasicNetwork network = stack == null ? new BasicNetwork(new HurlStack()) : new BasicNetwork(stack);
        return newRequestQueue(context,network);
    }

}

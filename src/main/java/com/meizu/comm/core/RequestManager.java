/*
 * Keeps one shared RequestQueue, built from a Context, and forwards requests to it. init must run
 * before addRequest; otherwise requests are not queued, an error is logged and null is returned.
 */
package com.meizu.comm.core;

import android.content.Context;

/** 请求管理，全局唯一 */
public final class RequestManager {
    public RequestQueue requestQueue;

    public RequestManager() {
    }

    public static RequestManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /** This must be called before adding requests. */
    public void init(Context context) {
        if (context != null) {
            // Calling init again replaces the queue with a new one.
            requestQueue = RequestQueueFactory.newRequestQueue(context);
        } else {
            Logger.error("Context is null.");
        }
    }

    public <T> NetworkRequest<T> addRequest(NetworkRequest<T> request) {
        if (requestQueue == null) {
            Logger.error("Request queue is null, you may have forgotten to call the #init method.");
            return null;
        }
        return requestQueue.add(request);
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily, and the JVM's class initialisation makes this thread-safe.
     */
    private static final class InstanceHolder {
        public static final RequestManager INSTANCE = new RequestManager();

        public static RequestManager getInstance() {
            return INSTANCE;
        }
    }
}

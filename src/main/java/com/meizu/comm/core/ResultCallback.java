package com.meizu.comm.core;

/**
 * Answer of an asynchronous request: the result, or an error code with a message.
 */
public interface ResultCallback<T> {
    void onResult(T result);

    /**
     * The failure path delivers a code and its message in place of a result.
     */
    void onError(int code, String message);
}

package com.meizu.comm.core;

/**
 * Base exception for ad loading; may carry the server's response and a retry delay.
 */
public class AdException extends Exception {
    /**
     * Zero unless setRetryDelay is called.
     */
    public long retryDelay;
    public final NetworkResponse response;

    public AdException() {
        super();
        this.response = null;
    }

    public AdException(NetworkResponse response) {
        super();
        this.response = response;
    }

    public AdException(Throwable throwable) {
        super(throwable);
        this.response = null;
    }

    public void setRetryDelay(long delay) {
        retryDelay = delay;
    }
}

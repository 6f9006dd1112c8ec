package com.meizu.comm.core;

/**
 * Base exception for ad loading; may carry the callback to notify and a retry delay.
 */
public class AdException extends Exception {
    /**
     * Zero unless setRetryDelay is called.
     */
    public long retryDelay;
    public final AdLoadCallback3 callback;

    public AdException() {
        super();
        this.callback = null;
    }

    public AdException(AdLoadCallback3 callback) {
        super();
        this.callback = callback;
    }

    public AdException(Throwable throwable) {
        super(throwable);
        this.callback = null;
    }

    public void setRetryDelay(long delay) {
        retryDelay = delay;
    }
}

package com.meizu.comm.core;

/**
 * Result of the Mintegral SDK start (MintegralSdkHelper.init).
 */
public interface MintegralInitListener {
    void success();

    /**
     * Called instead of success when the SDK fails to start.
     */
    void fail(int code, String msg);
}

package com.meizu.comm.core;

/**
 * Chooses another splash platform after the current one timed out.
 */
public class ReselectTask implements Runnable {
    public final SplashAdDispatcher.PlatformAdListener listener;

    public ReselectTask(SplashAdDispatcher.PlatformAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The listener must be non-null, or run throws.
        listener.reselectPlatform();
    }
}

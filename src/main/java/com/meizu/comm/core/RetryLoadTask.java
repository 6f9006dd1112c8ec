package com.meizu.comm.core;

/**
 * Loads the current splash platform again after a failure, with the listener's config and block.
 */
public class RetryLoadTask implements Runnable {
    public final SplashAdDispatcher.PlatformAdListener listener;

    public RetryLoadTask(SplashAdDispatcher.PlatformAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The listener already holds the config and block, so the task carries nothing else.
        listener.reload();
    }
}

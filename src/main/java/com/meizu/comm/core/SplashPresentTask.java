package com.meizu.comm.core;

import com.meizu.ads.splash.SplashAdListener;

/**
 * Runs on the main thread: tells the user's listener that the ad is shown.
 */
public class SplashPresentTask implements Runnable {
    public final SplashAdStrategy.SplashAdCallback callback;

    public SplashPresentTask(SplashAdStrategy.SplashAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Looked up at run time, so with no listener left the show goes unreported.
        SplashAdListener listener = SplashAdStrategy.getListener(callback);
        if (listener != null) {
            listener.onAdPresent();
        }
    }
}

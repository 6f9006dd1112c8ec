package com.meizu.comm.core;

import com.meizu.ads.splash.SplashAdListener;

/**
 * Runs on the main thread: tells the user's listener of a click.
 */
public class SplashClickTask implements Runnable {
    public final SplashAdStrategy.SplashAdCallback callback;

    public SplashClickTask(SplashAdStrategy.SplashAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The listener is looked up when the task runs, so if it is gone by then the click is
        // dropped.
        SplashAdListener listener = SplashAdStrategy.getListener(callback);
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}

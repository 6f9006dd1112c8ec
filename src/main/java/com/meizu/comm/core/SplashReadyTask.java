package com.meizu.comm.core;

import com.meizu.ads.splash.SplashAdListener;

/**
 * Runs on the main thread: tells the user's listener that the ad is ready.
 */
public class SplashReadyTask implements Runnable {
    public final SplashAdStrategy.SplashAdCallback callback;

    public SplashReadyTask(SplashAdStrategy.SplashAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        SplashAdStrategy strategy = SplashAdStrategy.instance;
        if (strategy == null) {
            return;
        }
        SplashAdListener listener = (SplashAdListener) SplashAdStrategy.getListeners(strategy).get(callback.blockId);
        if (listener != null) {
            listener.onAdReady();
        }
    }
}

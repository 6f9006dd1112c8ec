package com.meizu.comm.core;

import com.meizu.ads.splash.SplashAdListener;

/**
 * Runs on the main thread: a dismiss is reported to the user's listener through onAdClosed.
 */
public class SplashDismissTask implements Runnable {
    public final SplashAdStrategy.SplashAdCallback callback;
    public final int code;

    public SplashDismissTask(SplashAdStrategy.SplashAdCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        SplashAdStrategy strategy = SplashAdStrategy.instance;
        if (strategy == null) {
            return;
        }
        SplashAdListener listener = (SplashAdListener) SplashAdStrategy.getListeners(strategy).get(callback.blockId);
        if (listener != null) {
            listener.onAdClosed(code);
        }
    }
}

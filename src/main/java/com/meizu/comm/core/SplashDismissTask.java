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
        SplashAdListener listener = SplashAdStrategy.getListener(callback);
        if (listener != null) {
            // The dismiss code is passed on unchanged; if no listener is left when this runs, the
            // close goes unreported.
            listener.onAdClosed(code);
        }
    }
}

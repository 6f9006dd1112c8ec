/*
 * Delivers a splash error to the user's SplashAdListener with the code and message captured when
 * the task was created. The listener is looked up from the callback only when the task runs, and
 * nothing happens if none is set.
 */
package com.meizu.comm.core;

import com.meizu.ads.splash.SplashAdListener;

/**
 * Runs on the main thread: tells the user's listener that the splash failed.
 */
public class SplashFailureTask implements Runnable {
    public final SplashAdStrategy.SplashAdCallback callback;
    public final int code;
    public final String message;

    public SplashFailureTask(SplashAdStrategy.SplashAdCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        SplashAdListener listener = SplashAdStrategy.getListener(callback);
        if (listener != null) {
            listener.onAdError(code, message);
        }
    }
}

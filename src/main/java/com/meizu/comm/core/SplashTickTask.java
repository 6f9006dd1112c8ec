/*
 * Passes the milliseconds left, captured when the task was created, to the listener's onAdTick.
 * The listener is fetched from the callback only at run time, and the tick is dropped when there
 * is none.
 */
package com.meizu.comm.core;

import com.meizu.ads.splash.SplashAdListener;

/**
 * Runs on the main thread: forwards a countdown tick to the user's listener.
 */
public class SplashTickTask implements Runnable {
    public final SplashAdStrategy.SplashAdCallback callback;
    public final long millisUntilFinished;

    public SplashTickTask(SplashAdStrategy.SplashAdCallback callback, long millisUntilFinished) {
        this.callback = callback;
        this.millisUntilFinished = millisUntilFinished;
    }

    @Override
    public void run() {
        SplashAdListener listener = SplashAdStrategy.getListener(callback);
        if (listener != null) {
            listener.onAdTick(millisUntilFinished);
        }
    }
}

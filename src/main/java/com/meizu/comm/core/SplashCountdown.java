/*
 * Counts down on the main looper by reposting itself. start records an absolute end time in uptime
 * milliseconds and posts the first run. Each run computes the time left, calls onTick and reposts
 * after the shorter of stepMs and that time. Once the time left reaches zero, run sets the quit
 * flag and calls onFinish. quit sets the flag and removes any pending run.
 */
package com.meizu.comm.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down totalMs in steps of stepMs on the main looper: onTick(msLeft) at each step, onFinish at
 * the end. quit() stops it.
 */
public class SplashCountdown implements Runnable {
    public final long totalMs;
    public final long stepMs;
    public final Listener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long endTime;
    public volatile boolean quit;

    public SplashCountdown(long totalMs, long stepMs, Listener listener) {
        this.totalMs = totalMs;
        this.stepMs = stepMs;
        this.listener = listener;
    }

    public void start() {
        quit = false;
        // Deriving the time left from a fixed end time keeps the ticks accurate when a post runs
        // late.
        endTime = SystemClock.uptimeMillis() + totalMs;
        handler.post(this);
    }

    public void quit() {
        quit = true;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        // A run that still gets here after quit returns without ticking or reposting.
        if (quit) {
            return;
        }
        long left = endTime - SystemClock.uptimeMillis();
        if (left <= 0) {
            quit = true;
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        if (listener != null) {
            listener.onTick(left);
        }
        // For example, with totalMs 4800 and stepMs 500 the ticks come at about 4800, 4300 and so
        // on down to 300 ms left. The last delay is 300, and the next run finishes.
        handler.postDelayed(this, Math.min(stepMs, left));
    }

    public interface Listener {
        void onFinish();

        void onTick(long millisUntilFinished);
    }
}

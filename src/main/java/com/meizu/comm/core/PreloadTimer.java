/*
 * Waits DELAY milliseconds (5 s) on a main-thread handler, then passes the task to TaskExecutor to
 * run.
 */
package com.meizu.comm.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a block's preload again after a delay, on the TaskExecutor.
 */
public class PreloadTimer {
    public static final long DELAY = 5000L;

    public final String placeId;
    /**
     * Bound to the main looper, so schedule can be called from any thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public PreloadTimer(String placeId) {
        this.placeId = placeId;
    }

    public void schedule(final Runnable task) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TaskExecutor.getInstance().execute(task);
            }
        }, DELAY);
    }
}

package com.meizu.comm.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a block's preload again after a delay, on the TaskExecutor. A new schedule replaces the one
 * still waiting, so repeated misses and closes start one preload.
 */
public class PreloadTimer {
    public static final long DELAY = 5000L;

    public final String placeId;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable pending;

    public PreloadTimer(String placeId) {
        this.placeId = placeId;
    }

    public synchronized void schedule(final Runnable task) {
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = new Runnable() {
            @Override
            public void run() {
                TaskExecutor.getInstance().execute(task);
            }
        };
        handler.postDelayed(pending, DELAY);
    }
}

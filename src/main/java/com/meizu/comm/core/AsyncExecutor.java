package com.meizu.comm.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main looper: they touch views, show ads or call the user's listeners.
 */
public final class AsyncExecutor {
    /**
     * Built on the main looper, so posts from any thread run on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        HANDLER.post(task);
    }

    public static void post(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }

    /**
     * Runs at once when already on the main thread, else posts.
     */
    public static void execute(Runnable task) {
        // Runs inline on the main thread; elsewhere execute returns before the task runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            post(task);
        }
    }
}

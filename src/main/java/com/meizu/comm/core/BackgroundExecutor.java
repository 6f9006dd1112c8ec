/*
 * Both methods run the task on the main looper: execute always posts it through AsyncExecutor,
 * while executeNow runs it inline when already on the main thread.
 */
package com.meizu.comm.core;

/**
 * Same as AsyncExecutor (main looper).
 */
public final class BackgroundExecutor {

    public static void execute(Runnable task) {
        AsyncExecutor.post(task);
    }

    public static void executeNow(Runnable task) {
        AsyncExecutor.execute(task);
    }
}

package com.meizu.comm.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One worker thread: load paths end in the blocking config fetch.
 */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    /**
     * A single thread, so tasks from execute and post run one at a time in submission order.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        worker.execute(task);
    }

    /**
     * Same queue as execute: a posted task waits behind any task still running.
     */
    public void post(Runnable task) {
        worker.execute(task);
    }
}

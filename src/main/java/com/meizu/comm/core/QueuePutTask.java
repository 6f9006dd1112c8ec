/*
 * Runnable that puts one network request on the cache dispatcher's queue, blocking while put
 * waits; on interrupt the request is dropped and the thread's interrupt flag is restored.
 */
package com.meizu.comm.core;

public class QueuePutTask implements Runnable {
    public final CacheDispatcher owner;
    public final NetworkRequest item;

    public QueuePutTask(CacheDispatcher owner, NetworkRequest item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            CacheDispatcher.getQueue(owner).put(item);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }
}

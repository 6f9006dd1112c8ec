/*
 * Daemon thread that loops on the cache queue. It takes each request and drops it if canceled.
 * When DataCache holds a fresh entry for the URL, the entry is parsed as a 200 response with its
 * data and headers and sent through ResponseDelivery. A missing or expired entry is handed on
 * through QueuePutTask. quit sets a volatile flag and interrupts the blocking take so the loop can
 * return.
 */
package com.meizu.comm.core;

import java.util.concurrent.BlockingQueue;

/**
 * Thread that answers cacheable requests from the cache and sends the misses on to the network
 * queue.
 */
public class CacheDispatcher extends Thread {
    public final BlockingQueue<NetworkRequest<?>> cacheQueue;
    public final BlockingQueue<NetworkRequest<?>> networkQueue;
    public final DataCache cache;
    public final ResponseDelivery delivery;
    /**
     * Volatile so that a quit set from another thread is seen once the interrupt wakes take().
     */
    public volatile boolean quit = false;

    public CacheDispatcher(BlockingQueue<NetworkRequest<?>> cacheQueue,
                           BlockingQueue<NetworkRequest<?>> networkQueue,
                           DataCache cache, ResponseDelivery delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
        // Idle dispatchers must not keep the process alive.
        setDaemon(true);
    }

    public static BlockingQueue<NetworkRequest<?>> getQueue(CacheDispatcher dispatcher) {
        return dispatcher.networkQueue;
    }

    public void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public void run() {
        while (true) {
            NetworkRequest<?> request;
            try {
                request = cacheQueue.take();
            } catch (InterruptedException e) {
                // An interrupt without quit is swallowed and the wait resumes; this is the loop's
                // only return.
                if (quit) {
                    return;
                }
                continue;
            }
            request.addMarker("cache-queue-take");
            // Canceled requests are finished here, before any cache lookup, so they never reach
            // delivery or the network queue.
            if (request.isCanceled()) {
                request.finish("cache-discard-canceled");
                continue;
            }
            DataCache.CacheEntry entry = cache.get(request.getUrl());
            // Expired entries count as misses, so expired data is never delivered from here.
            if (entry == null || entry.isExpired()) {
                request.addMarker("cache-miss");
                // QueuePutTask runs inline on this thread rather than being posted.
                new QueuePutTask(this, request).run();
                continue;
            }
            request.addMarker("cache-hit");
            delivery.deliverResponse(request, request.parseResponse(
                    new NetworkResponse(200, entry.data, false, 0, entry.allHeaders)));
        }
    }
}

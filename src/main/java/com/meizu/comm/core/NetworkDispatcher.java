/*
 * Drains a shared blocking queue on a daemon thread, passing each request through the Network, its
 * own parseResponse and optionally the DataCache before the ResponseDelivery gets a parsed wrapper
 * or an AdException. Stopping relies on the volatile quit flag plus an interrupt that wakes the
 * blocking take.
 */
package com.meizu.comm.core;

import java.util.concurrent.BlockingQueue;

/**
 * Thread that takes requests from the network queue, performs them, parses the response and hands
 * response or error to the delivery.
 */
public class NetworkDispatcher extends Thread {
    public final BlockingQueue<NetworkRequest<?>> queue;
    public final Network network;
    public final DataCache cache;
    public final ResponseDelivery delivery;
    /**
     * Volatile so a flag set by quit on another thread is seen by run.
     */
    public volatile boolean quit = false;

    public NetworkDispatcher(BlockingQueue<NetworkRequest<?>> queue, Network network,
                             DataCache cache, ResponseDelivery delivery) {
        this.queue = queue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
        // Idle dispatchers must not keep the process alive.
        setDaemon(true);
    }

    /** Stops the thread; a request being performed is still finished. */
    public void quit() {
        quit = true;
        // If the thread is inside processRequest, the interrupt status stays set until the next
        // take, which then throws at once.
        interrupt();
    }

    @Override
    public void run() {
        while (true) {
            NetworkRequest<?> request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                if (quit) {
                    return;
                }
                // An interrupt without quit only restarts the wait.
                continue;
            }
            processRequest(request);
        }
    }

    public void processRequest(NetworkRequest<?> request) {
        try {
            request.addMarker("network-queue-take");
            // Canceled requests are finished with no delivery at all.
            if (request.isCanceled()) {
                request.finish("network-discard-cancelled");
                return;
            }
            NetworkResponse networkResponse = network.performRequest(request);
            request.addMarker("network-http-complete");
            ResponseWrapper<?> response = request.parseResponse(networkResponse);
            request.addMarker("network-parse-complete");
            // NetworkRequest.shouldCache returns false, so only subclasses overriding it reach the
            // cache.
            if (request.shouldCache() && response.cacheEntry != null) {
                cache.put(request.getUrl(), response.cacheEntry);
            }
            delivery.deliverResponse(request, response);
        } catch (AdException e) {
            delivery.deliverError(request, e);
        } catch (Exception e) {
            // Any other exception, such as one thrown by parseResponse, is logged and wrapped so
            // the caller still gets an error.
            Logger.logError("Unhandled exception " + e);
            delivery.deliverError(request, new WrappedAdException(e));
        }
    }
}

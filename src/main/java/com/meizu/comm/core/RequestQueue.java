package com.meizu.comm.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/** 请求队列 */
public class RequestQueue {

    /** Callback interface for completed requests. */
    @Deprecated
    public static interface RequestFinishedListener<T> {
        /** Called when a request has finished processing. */
        public void onFinished(NetworkRequest<T> request);
    }

    /** Callback interface for request events. */
    public static interface RequestEventListener {
        /** Called when an event of a request occurs. */
        void onEvent(NetworkRequest<?> request, int event);
    }

    /** Callback interface for any request. */
    public static interface RequestListener {
    }

    /** Number of network request dispatcher threads to start. */
    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    /**
     * Used for generating monotonically-increasing sequence numbers for requests.
     */
    public final AtomicInteger sequenceGenerator = new AtomicInteger();

    /**
     * The set of all requests currently being processed by this RequestQueue. A Request
     * will be in this set from being added until it is finished.
     */
    public final Set<NetworkRequest<?>> currentRequests = new HashSet<NetworkRequest<?>>();

    /** The cache triage queue. */
    public final PriorityBlockingQueue<NetworkRequest<?>> cacheQueue =
            new PriorityBlockingQueue<NetworkRequest<?>>();

    /** The queue of requests that are actually going out to the network. */
    public final PriorityBlockingQueue<NetworkRequest<?>> networkQueue =
            new PriorityBlockingQueue<NetworkRequest<?>>();

    /** Listeners that will be called when requests complete. */
    public final List<RequestFinishedListener> finishedListeners =
            new ArrayList<RequestFinishedListener>();

    /** Listeners. */
    public final List<RequestEventListener> requestListeners =
            new ArrayList<RequestEventListener>();

    /** Data Cache interface for retrieving and storing respones. */
    public final DataCache cache;

    /** Network interface for performing asynchronous requests. */
    public final Network network;

    /** Response delivery mechanism. */
    public final ResponseDelivery delivery;

    /** The network dispatchers. */
    public final NetworkDispatcher[] networkDispatchers;

    /** The cache dispatcher. */
    public CacheDispatcher cacheDispatcher;

    /**
     * Creates the worker pool. Processing will not begin until {@link #start()} is called.
     *
     * @param cache A Cache to use for persisting response.
     * @param network A Network interface for performing HTTP requests.
     * @param threadPoolSize Number of network dispatcher threads to create.
     * @param delivery A ResponseDelivery interface for posting responses and errors.
     */
    public RequestQueue(DataCache cache, Network network, int threadPoolSize,
                        ResponseDelivery delivery) {
        // The dispatcher array is only sized here; its entries stay null until start.
        this.cache = cache;
        this.network = network;
        this.networkDispatchers = new NetworkDispatcher[threadPoolSize];
        this.delivery = delivery;
    }

    /**
     * Creates the worker pool. Processing will not begin until {@link #start()} is called.
     *
     * @param cache A Cache to use for persisting response.
     * @param network A Network interface for performing HTTP requests.
     * @param threadPoolSize Number of network dispatcher threads to create.
     */
    public RequestQueue(DataCache cache, Network network, int threadPoolSize) {
        // With no delivery given, responses are posted to the main looper.
        this(cache, network, threadPoolSize,
                new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    }

    /**
     * Creates the worker pool. Processing will not begin until {@link #start()} is called.
     *
     * @param cache A Cache to use for persisting response.
     * @param network A Network interface for performing HTTP requests.
     */
    public RequestQueue(DataCache cache, Network network) {
        // Uses four network dispatcher threads.
        this(cache, network, DEFAULT_NETWORK_THREAD_POOL_SIZE);
    }

    /**
     * Gets a sequence number.
     */
    public int nextSequence() {
        // Starts at 1 and rises by one each call, so later requests get larger numbers.
        return sequenceGenerator.incrementAndGet();
    }

    /**
     * Adds a Request to the dispatch queue.
     * @param request The request to service
     * @return The passed-in request
     */
    public <T> NetworkRequest<T> add(NetworkRequest<T> request) {
        // Tag the request as belonging to this queue and add it to the set of current requests.
        request.setRequestQueue(this);
        // Adds under the set's lock because finish removes from other threads.
        synchronized (currentRequests) {
            currentRequests.add(request);
        }

        // Process requests in the order they are added.
        request.setSequence(nextSequence());
        request.addMarker("add-to-queue");

        // notify all listeners.
        notifyListeners(request, 0);

        enqueue(request);

        return request;
    }

    /**
     * Enqueue the request, it will be added to the cache or the network dispatcher.
     *
     * Adds a Request to the dispatch queue.
     */
    public <T> void enqueue(NetworkRequest<T> request) {
        // The request is not cacheable, don't need the cache, directly add to the network dispatcher.
        if (!request.shouldCache()) {
            enqueueNetwork(request);
            return;
        }
        cacheQueue.add(request);
    }

    /**
     * Starts the dispatchers in this queue.
     */
    public void start() {
        // Stopping first keeps a second start from leaving old dispatcher threads running on the
        // same queues.
        stop();  // Make sure any currently running dispatchers are stopped.

        // Create the cache dispatcher and start it.
        cacheDispatcher = new CacheDispatcher(cacheQueue, networkQueue, cache, delivery);
        cacheDispatcher.start();

        // Create network dispatchers (and corresponding threads) up to the pool size.
        for (int i = 0; i < networkDispatchers.length; i++) {
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(networkQueue, network,
                    cache, delivery);
            networkDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    /**
     * Stops the cache and network dispatchers.
     */
    public void stop() {
        // Safe before start: the cache dispatcher is null and the array entries are null, so
        // nothing is quit.
        if (cacheDispatcher != null) {
            cacheDispatcher.quit();
        }
        for (int i = 0; i < networkDispatchers.length; i++) {
            if (networkDispatchers[i] != null) {
                networkDispatchers[i].quit();
            }
        }
    }

    /**
     * Notifies the request listeners of the event.
     */
    public void notifyListeners(NetworkRequest<?> request, int event) {
        // Listeners run while the list is locked, so a listener that changes the list from another
        // thread waits until notification ends.
        synchronized (requestListeners) {
            for (RequestEventListener listener : requestListeners) {
                listener.onEvent(request, event);
            }
        }
    }

    /**
     * Indicates that processing of the given request has finished.
     */
    public <T> void finish(NetworkRequest<T> request) {
        // Remove from the set of requests currently being processed.
        synchronized (currentRequests) {
            // Removal comes first, so finished listeners no longer see the request among the
            // current ones.
            currentRequests.remove(request);
        }
        synchronized (finishedListeners) {
            for (RequestFinishedListener<T> listener : finishedListeners) {
                listener.onFinished(request);
            }
        }
        // notify all listeners
        notifyListeners(request, 5);
    }

    /**
     * Adds a request to the network queue.
     * @param request the request to service
     */
    public <T> void enqueueNetwork(NetworkRequest<T> request) {
        networkQueue.add(request);
    }

}

package com.meizu.comm.core;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base of all requests of the queue. Requests are ordered by the sequence number the queue gives
 * them.
 *
 * @param <T> the type of the parsed response
 */
public abstract class NetworkRequest<T> implements Comparable<NetworkRequest<?>> {

    /** 0 = GET, 1 = POST. */
    public final int method;
    public final String url;
    public ResponseWrapper.ErrorListener errorListener;
    public final EventLog eventLog = new EventLog();
    /**
     * elapsedRealtime keeps marker times unaffected by changes to the wall clock.
     */
    public final long createdAt = SystemClock.elapsedRealtime();
    public RequestQueue requestQueue;
    public int sequence;
    /**
     * Volatile because cancel() may run on a different thread from the dispatcher that checks
     * isCanceled().
     */
    public volatile boolean canceled;
    public Object tag;
    public RetryPolicy retryPolicy = new DefaultRetryPolicy();
    public DataCache.CacheEntry cacheEntry;

    public NetworkRequest(int method, String url, ResponseWrapper.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public static EventLog getEventLog(NetworkRequest<?> request) {
        return request.eventLog;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * The time is in ms since creation. For example, a marker added 120 ms after construction
     * reads "network-queue-take (120 ms)".
     */
    public void addMarker(String marker) {
        eventLog.add(marker, SystemClock.elapsedRealtime() - createdAt);
    }

    /** Ends the request: it leaves the queue and its event log is written out. */
    public void finish(String marker) {
        if (requestQueue != null) {
            requestQueue.finish(this);
        }
        addMarker(marker);
        new RequestReportTask(this, url, SystemClock.elapsedRealtime() - createdAt).run();
    }

    /** Requests go to the network each time: config and reports must be fresh. */
    public boolean shouldCache() {
        return false;
    }

    public DataCache.CacheEntry getCacheEntry() {
        return cacheEntry;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Empty by default; subclasses supply their own headers.
     */
    public Map<String, String> getHeaders() throws AuthFailureException {
        return Collections.emptyMap();
    }

    public byte[] getBody() {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    /** The timeout of the current attempt, from the retry policy. */
    public int getTimeoutMs() {
        return retryPolicy.getCurrentTimeout();
    }

    /** Parses the network response; called on a dispatcher thread. */
    public abstract ResponseWrapper<T> parseResponse(NetworkResponse response);

    /** Hands the parsed response to the listener; called on the delivery thread. */
    public abstract void deliverResponse(T response);

    public void deliverError(AdException error) {
        // The listener is read into a local once, so it cannot turn null between the check and the
        // call.
        ResponseWrapper.ErrorListener listener = errorListener;
        if (listener != null) {
            listener.onErrorResponse(error);
        }
    }

    /**
     * A lower sequence sorts first, so an ordered queue hands out requests in the order the queue
     * numbered them.
     */
    @Override
    public int compareTo(NetworkRequest<?> other) {
        return sequence - other.sequence;
    }

    @Override
    public String toString() {
        // "[X] " marks a cancelled request.
        return (canceled ? "[X] " : "[ ] ") + url + " " + tag + " " + sequence;
    }

    /** The markers a request passes, written to the debug log when it finishes. */
    public static final class EventLog {
        /**
         * Guarded by this EventLog's lock, since both add and finish are synchronized.
         */
        public final List<String> markers = new ArrayList<>();

        public synchronized void add(String name, long value) {
            markers.add(name + " (" + value + " ms)");
        }

        /**
         * Logs and then clears, so a second call logs only the markers added after the first.
         */
        public synchronized void finish(String header) {
            Logger.logDebug(header + " " + markers);
            markers.clear();
        }
    }
}

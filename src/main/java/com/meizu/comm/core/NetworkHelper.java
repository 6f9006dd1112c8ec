package com.meizu.comm.core;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * Steps of {@link BasicNetwork#performRequest}: reading the body, logging, and the retry decision.
 */
public final class NetworkHelper {
    /** Requests slower than this are logged. */
    public static final int SLOW_REQUEST_THRESHOLD_MS = 3000;

    /** The error an attempt ended with and a log prefix naming its kind. */
    public static final class RetryInfo {
        public final String logPrefix;
        public final AdException error;

        public RetryInfo(String logPrefix, AdException error) {
            this.logPrefix = logPrefix;
            this.error = error;
        }
    }

    /**
     * Builds the 304 response from the cached entry's body. With no cache entry the body is null,
     * so a parser of this response must accept null data.
     */
    public static NetworkResponse getNotModifiedResponse(NetworkRequest<?> request, long requestDuration,
                                                         List<Header> responseHeaders) {
        DataCache.CacheEntry entry = request.getCacheEntry();
        return new NetworkResponse(304, entry == null ? null : entry.data, true, requestDuration,
                responseHeaders);
    }

    /** Reads the stream to its end through a pooled buffer, then closes it. */
    public static byte[] inputStreamToBytes(InputStream in, int contentLength, ByteArrayPool pool)
            throws IOException {
        PooledByteArrayOutputStream bytes = new PooledByteArrayOutputStream(pool, contentLength);
        byte[] buffer = null;
        try {
            // The pooled buffer goes back to the pool in finally, even when a read throws.
            buffer = pool.getBuf(1024);
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            // The stream is closed even after a read failure. A failure to close is only logged,
            // so it never replaces the result or the read error.
            try {
                in.close();
            } catch (IOException e) {
                Logger.logDebug("Error occurred when closing InputStream");
            }
            pool.returnBuf(buffer);
            bytes.close();
        }
    }

    public static void logSlowRequests(long requestLifetime, NetworkRequest<?> request,
                                       byte[] responseContents, int statusCode) {
        // requestLifetime is in ms. For example, 3000 is not logged and 3001 is. A missing body is
        // logged as size "null".
        if (requestLifetime > SLOW_REQUEST_THRESHOLD_MS) {
            Logger.logDebug("HTTP response for request=<" + request + "> [lifetime=" + requestLifetime
                    + "], [size=" + (responseContents != null ? responseContents.length : "null")
                    + "], [rc=" + statusCode + "], [retryCount="
                    + request.getRetryPolicy().getCurrentRetryCount() + "]");
        }
    }

    /**
     * Classifies a failed attempt: a timeout, an answer that is not 2xx (its body kept), or no
     * answer at all.
     */
    public static RetryInfo createRetryInfo(NetworkRequest<?> request, IOException exception,
                                            long requestStartMs, HttpResponse httpResponse,
                                            byte[] responseContents) {
        // The timeout check comes first, so a timeout counts as "socket" even when a response
        // object exists.
        if (exception instanceof SocketTimeoutException) {
            return new RetryInfo("socket", new TimeoutAdException());
        }
        // No HttpResponse means the attempt failed before any status line arrived.
        if (httpResponse == null) {
            return new RetryInfo("connection", new WrappedAdException(exception));
        }
        // The network time is measured as SystemClock.elapsedRealtime() minus requestStartMs, so
        // requestStartMs must come from the same clock.
        NetworkResponse response = new NetworkResponse(httpResponse.getStatusCode(), responseContents,
                false, SystemClock.elapsedRealtime() - requestStartMs, httpResponse.getHeaders());
        return new RetryInfo("server", new ServerAdException(response));
    }

    /**
     * Lets the retry policy decide: returns to try again, or throws the attempt's error when the
     * retries are used up, which ends the request.
     */
    public static void attemptRetry(NetworkRequest<?> request, RetryInfo retryInfo) throws AdException {
        RetryPolicy retryPolicy = request.getRetryPolicy();
        // Read before retry(), so the marker shows the timeout of the attempt that just failed,
        // for example "socket-retry [timeout=2500]".
        int oldTimeout = request.getTimeoutMs();
        try {
            retryPolicy.retry(retryInfo.error);
        } catch (AdException e) {
            request.addMarker(retryInfo.logPrefix + "-giveup [timeout=" + oldTimeout + "]");
            throw e;
        }
        request.addMarker(retryInfo.logPrefix + "-retry [timeout=" + oldTimeout + "]");
    }
}

/*
 * Carries either data with an optional cache entry, or an AdException, in immutable fields.
 * isSuccess reports which case applies. The nested interfaces are the matching callbacks for a
 * response and for an error.
 */
package com.meizu.comm.core;

import androidx.annotation.Nullable;

public class ResponseWrapper<T> {
    @Nullable
    public final T data;

    @Nullable
    public final DataCache.CacheEntry cacheEntry;

    @Nullable
    public final AdException error;

    /**
     * The only mutable field, which callers can flag once the wrapper has been handled.
     */
    public boolean consumed = false;

    public static <T> ResponseWrapper<T> forError(AdException response) {
        return new ResponseWrapper<>(response);
    }

    /**
     * Success with null data and a null cache entry is still a success, because only error decides
     * the outcome.
     */
    public static <T> ResponseWrapper<T> success(@Nullable T result, @Nullable DataCache.CacheEntry cacheEntry) {
        return new ResponseWrapper<>(result, cacheEntry);
    }

    public ResponseWrapper(@Nullable T result, @Nullable DataCache.CacheEntry cacheEntry) {
        this.data = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    /**
     * Passing a null error yields a wrapper whose fields are all null and whose isSuccess is true.
     */
    public ResponseWrapper(AdException error) {
        this.data = null;
        this.cacheEntry = null;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public interface ResponseListener<T> {
        void onResponse(T response);
    }

    /** Listener interface for errors. */
    public interface ErrorListener {
        /** Callback method that an error has occurred. */
        void onErrorResponse(AdException error);
    }
}

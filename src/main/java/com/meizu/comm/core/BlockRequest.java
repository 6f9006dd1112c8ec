/*
 * Collects one message per platform for a keyed request until the number of puts reaches the count
 * set by reset, and also holds a timeout task and a retry counter. Equality and hashing use the
 * key only, so requests that differ only in value are interchangeable in sets and maps.
 */
package com.meizu.comm.core;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class BlockRequest<T> {
    public String key;
    public T value;
    public final ConcurrentHashMap<String, String> entries;
    public Runnable timeoutTask;
    public volatile int receivedCount;
    public volatile int expectedCount;
    public volatile int retryCount;

    public BlockRequest(String key, T value) {
        this.key = key;
        this.value = value;
        entries = new ConcurrentHashMap<>();
    }

    public String valuesAsString() {
        return entries.values().toString();
    }
    /**
     * Clears the collected messages and restarts counting toward a new expected count.
     */
    public synchronized void reset(int count) {
        expectedCount = count;
        receivedCount = 0;
        entries.clear();
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * A duplicate platformId overwrites its entry but still counts. After reset(2), put("a") twice
     * makes isComplete true with one entry.
     */
    public void put(String platformId, String message) {
        synchronized (this) {
            ++receivedCount;
        }
        entries.put(platformId, message);
    }

    /**
     * Uses exact equality, so extra puts push past the target. After reset(2), three puts give 3
     * != 2 and the request is never complete.
     */
    public boolean isComplete() {
        return receivedCount == expectedCount;
    }

    /**
     * Synchronized because ++ on a volatile field is not atomic.
     */
    public synchronized void increment() {
        ++retryCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || BlockRequest.class != o.getClass()) {
            return false;
        }

        BlockRequest that = (BlockRequest) o;
        return key.equals(that.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key);
    }
}

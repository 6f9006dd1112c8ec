package com.meizu.comm.core;

/**
 * A day's show count under one key (see {@link AdDailyCounter}).
 */
public class CacheEntry {
    public final String day;
    /**
     * Immutable: a new count needs a new entry.
     */
    public final int count;

    public CacheEntry(String day, int count) {
        this.day = day;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return "CacheEntry{day=" + day + ", count=" + count + "}";
    }
}

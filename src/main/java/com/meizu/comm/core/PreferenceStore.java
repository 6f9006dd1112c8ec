/*
 * Wraps AdPreferences as a string store with an optional expiry per key, typed reads and daily
 * impression counters. An expiry is kept under the key plus "__expire" as a deadline in epoch
 * milliseconds, and it is only checked when the value is read.
 */
package com.meizu.comm.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Values kept in the AdPreferences file, each with an optional time to live. An absent or expired
 * value reads as "" or 0.
 */
public final class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();
    private static final String EXPIRE_SUFFIX = "__expire";

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        String expire = AdPreferences.getString(key + EXPIRE_SUFFIX);
        // An expired entry is deleted on its first read, both the value and its deadline. A
        // deadline equal to the current time still counts as live.
        if (expire != null && expire.length() > 0 && Long.parseLong(expire) < System.currentTimeMillis()) {
            AdPreferences.remove(key);
            AdPreferences.remove(key + EXPIRE_SUFFIX);
            return "";
        }
        String value = AdPreferences.getString(key);
        return value == null ? "" : value;
    }

    public int getInt(String key) {
        // This is a narrowing cast, so a stored long outside the int range wraps instead of
        // failing.
        return (int) getLong(key);
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            // Absent, expired and non-numeric values all read as 0.
            return 0;
        }
    }

    public void put(String key, Object value) {
        AdPreferences.putString(key, String.valueOf(value));
        // Clears any earlier deadline, so a plain put never keeps an old time to live.
        AdPreferences.remove(key + EXPIRE_SUFFIX);
    }

    public void put(String key, Object value, int ttlSeconds) {
        AdPreferences.putString(key, String.valueOf(value));
        // With ttlSeconds 60 the stored deadline is now plus 60000. Multiplying by 1000L keeps
        // large TTLs from overflowing an int.
        AdPreferences.putString(key + EXPIRE_SUFFIX, String.valueOf(System.currentTimeMillis() + ttlSeconds * 1000L));
    }

    /**
     * Today's impressions of a platform, counted apart for the prior and the general list.
     */
    public int getImpressions(String key, boolean prior) {
        return getInt(impressionKey(key, prior));
    }

    public void setImpressions(String key, boolean prior, int count) {
        put(impressionKey(key, prior), count);
    }

    private static String impressionKey(String key, boolean prior) {
        // The local date is part of the key, so the counts start over each day: a new day builds a
        // new key, which reads 0.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return "impressions_" + day + "_" + (prior ? "prior_" : "general_") + key;
    }
}

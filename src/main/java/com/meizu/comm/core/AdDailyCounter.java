package com.meizu.comm.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts the shows of a day per key (a block, or a block's platform) in the preference store; a
 * count of an earlier day is void.
 */
public class AdDailyCounter {
    /**
     * The stored value is the day as yyyyMMdd, a colon, then the count.
     */
    public static final String PREFIX = "__daily_show_";

    public static String today() {
        // A new formatter on each call, as SimpleDateFormat is not thread-safe. It uses the
        // default time zone, so a day ends at local midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * Today's count of the key, or null when nothing was shown under it today.
     */
    public static synchronized CacheEntry getCachedRecord(String key) {
        String value = PreferenceStore.getInstance().getString(PREFIX + key);
        // sep <= 0 covers both a missing colon and an empty date part. For example, today's date
        // followed by ":3" gives a count of 3.
        int sep = value.indexOf(':');
        if (sep <= 0 || !value.substring(0, sep).equals(today())) {
            return null;
        }
        try {
            return new CacheEntry(value.substring(0, sep), Integer.parseInt(value.substring(sep + 1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static synchronized void recordShow(String key) {
        CacheEntry entry = getCachedRecord(key);
        // The first show of a day, or one after an unreadable value, starts at 1.
        int count = entry != null ? entry.getCount() + 1 : 1;
        PreferenceStore.getInstance().put(PREFIX + key, today() + ":" + count);
    }

    /**
     * Drops the key's count when it belongs to an earlier day.
     */
    public static synchronized void resetIfExpired(String key) {
        if (getCachedRecord(key) == null) {
            // The empty value has no colon, so getCachedRecord reads it as null. An unreadable
            // count of today is cleared too.
            PreferenceStore.getInstance().put(PREFIX + key, "");
        }
    }
}

/*
 * Writes error-level messages to the Android log under a fixed tag, with no debug gate.
 */
package com.meizu.comm.core;

import android.util.Log;

public class MobLog {
    public static final String TAG;

    static {
        StringUtils.isBlank("mz_mob");
        TAG = "mz_mob_tag";
    }

    public static void logError(String content) {
        Log.e(TAG, content);
    }
}

/*
 * Provides MD5 hex hashing of strings and reads screen size and orientation from a context's
 * resources; getDisplayWidth and getScreenOrientation delegate to the same reads.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import java.security.MessageDigest;

/**
 * 摘要与屏幕尺寸工具
 */
public final class HashUtil {

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits; "" for null.
     */
    public static String hash(String source) {
        if (source == null) {
            return "";
        }
        try {
            // An encoding failure or a missing MD5 provider falls through to the catch and yields
            // an empty string, the same result as a null input.
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte to two digits: byte -1 becomes 255 and prints
                // as ff, not as a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static float getScreenWidthDp(Context context) {
        // Width in dp is pixels divided by density, e.g. 1080 px at density 3.0 gives 360 dp.
        return metrics(context).widthPixels / metrics(context).density;
    }

    /**
     * 2 = landscape, 1 = portrait (Configuration.ORIENTATION_*).
     */
    public static int getOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }

    public static int getScreenOrientation(Activity activity) {
        return getOrientation(activity);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

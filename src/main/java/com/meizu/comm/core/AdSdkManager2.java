/*
 * Holds process-wide SDK state in static fields. init stores the app key and application context,
 * sets up helpers with them, and starts a session by stamping a start time and deriving a token
 * from it.
 */
package com.meizu.comm.core;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 全局配置
 */
public class AdSdkManager2 {
    public static Context appContext;
    public static String appKey = null;
    public static final Pattern APP_KEY_PATTERN = Pattern.compile("^[A-Za-z0-9]{20}$");
    public static String token = "";
    public static long sessionStartTime = 0L;

    public static void reset() {
        sessionStartTime = 0L;
        token = "";
    }

    /**
     * 初始化 SDK
     *
     * @param context The context to use.
     * @param appKey  appkey
     */
    public static void init(final Context context, final String appKey) {
        AdSdkManager2.appKey = appKey;
        appContext = context.getApplicationContext();
        AdPreferences.init(appContext);
        AppInfo.init(appContext);
        UserAgentCollector.collect(context);
        // This must run after appContext is set, since the token hashes the device id read through
        // it. refresh stamps the time before hashing, so the token matches the new session.
        refresh();
        EventReporter.getInstance().init(appContext, appKey);
    }

    public static boolean isValidAppKey(String key) {
        // Only keys of exactly 20 ASCII letters or digits pass. A 21-character key fails the
        // length check, and a 19-character one fails the anchored pattern. A null key throws.
        if (key.length() <= 20) {
            Matcher m = APP_KEY_PATTERN.matcher(key);
            return m.find();
        }
        return false;
    }

    public static void refresh() {
        updateStartTime();
        updateToken();
    }

    public static void updateStartTime() {
        sessionStartTime = System.currentTimeMillis();
    }

    public static void updateToken() {
        // After reset the start time is 0, so the hashed input is the device id followed by "0".
        token = HashUtil.hash(DeviceInfoCache.getInstance().getDeviceId(appContext) + sessionStartTime);
    }
}

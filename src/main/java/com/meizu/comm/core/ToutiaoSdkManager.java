package com.meizu.comm.core;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Toutiao SDK helper: tells whether the SDK is present and keeps one ad manager.
 */
public final class ToutiaoSdkManager {
    public static final String TAG = Constants.TAG_PREFIX + "ToutiaoSdkManager";
    public static volatile TTAdManager adManager;

    public static boolean isAvailable() {
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTAdManager");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * @param appKey the Toutiao app id
     * @param appName the host app's name
     */
    public static synchronized TTAdManager getAdManager(String appKey, String appName, Context context) {
        // Synchronized, so only one manager is built; later calls return it whatever their
        // arguments, and get null while the SDK is absent.
        if (adManager == null && isAvailable()) {
            Logger.debug(TAG, "init Toutiao SDK, appId=" + appKey + ", appName=" + appName);
            adManager = new TTAdManager();
        }
        return adManager;
    }
}

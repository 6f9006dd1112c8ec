/*
 * Checks by reflection whether the Baidu reward video class is on the classpath, and records the
 * last non-blank app key passed to init on the shared instance.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.content.Context;

/**
 * Baidu SDK helper: tells whether the SDK is present and keeps the app key it was started with.
 */
public final class SdkInitializer {
    public static final String TAG = Constants.TAG_PREFIX + "SdkInitializer";
    private static final SdkInitializer INSTANCE = new SdkInitializer();

    public volatile String appKey;

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    public static boolean isSdkAvailable(Context context) {
        try {
            // Any Throwable, not only ClassNotFoundException, makes the SDK count as absent.
            Class.forName("com.baidu.mobads.rewardvideo.RewardVideoAd");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public synchronized void init(Activity activity, String appKey) {
        // A blank key or the same key leaves the stored key unchanged; a different key replaces it
        // and is logged. Being synchronized keeps the compare and the set together.
        if (!StringUtils.isBlank(appKey) && !appKey.equals(this.appKey)) {
            Logger.debug(TAG, "init Baidu SDK, appKey=" + appKey);
            this.appKey = appKey;
        }
    }
}

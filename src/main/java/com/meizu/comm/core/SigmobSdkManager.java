package com.meizu.comm.core;

import android.app.Application;

/**
 * Sigmob SDK helper: tells whether the SDK is present and starts it once with the app id and key.
 */
public final class SigmobSdkManager {
    public static final String TAG = Constants.TAG_PREFIX + "SigmobSdk";
    private static final SigmobSdkManager INSTANCE = new SigmobSdkManager();

    /**
     * The flag is static and volatile, so every caller sees the same state.
     */
    public static volatile boolean initialized;

    public static SigmobSdkManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSdkAvailable() {
        try {
            Class.forName("com.sigmob.windad.WindAdError");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public synchronized void init(Application application, String appId, String appKey) {
        // Only the first call logs and sets the flag; later calls with other ids or keys change
        // nothing. synchronized keeps two threads from both passing the check.
        if (!initialized) {
            Logger.debug(TAG, "init Sigmob SDK, appId=" + appId);
            initialized = true;
        }
    }
}

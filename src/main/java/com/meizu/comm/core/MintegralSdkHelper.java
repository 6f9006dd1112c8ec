/*
 * Checks whether the Mintegral SDK classes are present. It also validates the app key and secret
 * before marking the SDK as initialized and reporting success to the listener.
 */
package com.meizu.comm.core;

import android.content.Context;
import android.text.TextUtils;

/**
 * Mintegral SDK helper: tells whether the SDK is present and starts it once with the app key and
 * secret.
 */
public final class MintegralSdkHelper {
    public static final String TAG = Constants.TAG_PREFIX + "MintegralSdkHelper";
    private static final MintegralSdkHelper INSTANCE = new MintegralSdkHelper();

    /**
     * Set to true by each successful init; volatile so that other threads see the change.
     */
    public volatile boolean initialized;

    public static MintegralSdkHelper getInstance() {
        return INSTANCE;
    }

    public static boolean isSdkAvailable() {
        try {
            Class.forName("com.mintegral.msdk.MIntegralConstans");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public void init(Context context, String appKey, String appSecret, MintegralInitListener listener) {
        // The key is checked first, so when both are empty the message names "appKey". A null key
        // or secret counts as empty.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            if (listener != null) {
                listener.fail(4001, ErrorMessages.getMessage(TextUtils.isEmpty(appKey) ? "appKey" : "appSecret"));
            }
            return;
        }
        Logger.debug(TAG, "init Mintegral SDK, appId=" + appKey);
        // init does not skip when the SDK is already initialized. Each valid call sets the flag
        // again and calls success synchronously on the caller's thread.
        initialized = true;
        if (listener != null) {
            listener.success();
        }
    }
}

package com.meizu.comm.core;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.DownloadConfirmListener;

/**
 * GDT SDK helper: tells whether the SDK is present and keeps the app id it was started with.
 */
public final class GdtSdkHelper {
    public static final String TAG = Constants.TAG_PREFIX + "GdtSdkHelper";

    /**
     * Passed to GDT ads whose config asks for a download confirmation.
     */
    public static DownloadConfirmListener downloadConfirmListener = new DownloadConfirmListener() {
    };

    public static volatile String appId;

    public static boolean isSdkAvailable(Context context) {
        try {
            // Finding this class counts as the SDK being present; any Throwable, linkage errors
            // included, counts as absent.
            Class.forName("com.qq.e.comm.util.AdError");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Synchronized together with the volatile field, so concurrent callers store the id once and
     * every thread sees it.
     */
    public static synchronized void init(Activity activity, String appId) {
        // A blank id is ignored and the same id is skipped; only the stored id changes.
        if (!StringUtils.isBlank(appId) && !appId.equals(GdtSdkHelper.appId)) {
            Logger.debug(TAG, "init GDT SDK, appId=" + appId);
            GdtSdkHelper.appId = appId;
        }
    }
}

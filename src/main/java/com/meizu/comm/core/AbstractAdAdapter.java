package com.meizu.comm.core;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Base of the interstitial adapters (AdPlatformRegistry). status: 1 loading, 3 loaded (ready),
 * 4 shown, 5 failed.
 */
public abstract class AbstractAdAdapter implements AdInstance {
    public static final String TAG = Constants.TAG_PREFIX + "AbstractAdAdapter";

    /**
     * volatile, so a status written on one thread is seen on another without locking.
     */
    public volatile int status;
    public PlatformConfig config;
    public boolean shown;
    public boolean preloaded;

    /**
     * Loads an ad for our block id; the result goes to the listener.
     *
     * @param appKey          the platform's app key
     * @param thirdPartyPosId the platform's position id
     * @param appSecret       the platform's app secret (app id)
     */
    public abstract void preload(Activity activity, String appKey, String thirdPartyPosId, String appSecret,
                                 String ourBlockId, InterstitialAdapterListener listener);

    public abstract void show(Activity activity, String thirdPartyPosId, String ourBlockId);

    public int getStatus() {
        return status;
    }

    public PlatformConfig getConfig() {
        return config;
    }

    /**
     * Needs a config set first. getId, by contrast, gives null without one.
     */
    public boolean isPrior() {
        return getConfig().isPrior();
    }

    @Override
    public void setConfig(PlatformConfig config) {
        this.config = config;
    }

    @Override
    public String getId() {
        return config != null ? config.getKey() : null;
    }

    /**
     * Every adapter reports support unless a subclass overrides this.
     */
    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void setShown(boolean shown) {
        this.shown = shown;
    }

    @Override
    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    /**
     * True, after telling the listener (code 4001), when the value is empty. kind: 1 app key,
     * 2 our block id, 3 the platform's position id, 4 app id.
     */
    public boolean isInvalidParam(InterstitialAdapterListener listener, String ourBlockId, int kind, String value) {
        // TextUtils.isEmpty treats null and "" alike.
        if (!TextUtils.isEmpty(value)) {
            return false;
        }
        // Any kind other than 1 to 3 is reported as appId. For example, kind 3 gives
        // "thirdBlockId".
        String name = kind == 1 ? "appKey" : kind == 2 ? "blockId" : kind == 3 ? "thirdBlockId" : "appId";
        String msg = ErrorMessages.buildParamError(name);
        Logger.error(TAG, msg);
        // Without a listener the error is only logged. The method still returns true, so the
        // caller stops either way.
        if (listener != null) {
            listener.onAdFailed(ourBlockId, 4001, msg);
        }
        return true;
    }

    /**
     * True, after telling the listener (code 4004), when there is no activity.
     */
    public boolean isInvalidActivity(InterstitialAdapterListener listener, String ourBlockId, Activity activity) {
        if (activity != null) {
            return false;
        }
        String msg = ErrorMessages.buildParamError("activity");
        Logger.error(TAG, msg);
        if (listener != null) {
            listener.onAdFailed(ourBlockId, 4004, msg);
        }
        return true;
    }
}

/*
 * Shared base for reward video providers. setConfig copies keys from a PlatformConfig and derives
 * the placement type and the priority. The setters record the preload and show flags, and the
 * notify helpers pass results to a RewardVideoAdapterListener when one is given. Subclasses
 * implement preload and show, and post runs a Runnable on the main thread through a handler bound
 * to the main looper.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class AdProvider implements AdInstance {
    public boolean showing;
    /**
     * Volatile, so a value written on a worker thread is visible to callers of getState.
     */
    public volatile int state;
    public PlatformConfig config;

    public String appKey;
    public String blockId;
    public String thirdBlockId;
    public boolean preloaded;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Written last in setConfig. Because it is a volatile write, a thread that reads true also
     * sees the fields assigned before it.
     */
    public volatile boolean configured;
    public int priority;
    public String placementType;

    public void notifyLoadFailed(RewardVideoAdapterListener cb, String blockId, int code, String msg) {
        if (cb != null) {
            cb.onAdLoadFailed(blockId, code, msg);
        }
    }

    /**
     * Forwards only the block id. The code and msg arguments are not passed on, and the same holds
     * for notifyShowFailed.
     */
    public void notifyLoadSuccess(RewardVideoAdapterListener cb, String blockId, int code, String msg) {
        if (cb != null) {
            cb.onAdLoaded(blockId);
        }
    }

    public void notifyShowFailed(RewardVideoAdapterListener cb, String blockId, int code, String msg) {
        if (cb != null) {
            cb.onAdPlayFailed(blockId);
        }
    }

    public abstract void show(Activity activity, String alspotId, String logSpotId);
    public abstract void preload(Activity activity, String appId, String adSpotId, String appSecret, RewardVideoAdapterListener cb);

    @Override
    public void setConfig(PlatformConfig cfg) {
        // cfg must be non-null, since its getters are called without a check.
        this.config = cfg;

        this.appKey = cfg.getAppKey();
        this.blockId = cfg.getBlockId();
        this.thirdBlockId = cfg.getThirdBlockId();

        this.placementType = cfg.getPlacementType();

        AdKeyParser keyParser = new AdKeyParser(this.placementType);
        // Only the parser's type is trimmed. For example, "ABC_V" becomes "ABC", while a type
        // without the suffix leaves the raw config value in placementType.
        if (keyParser.getType().endsWith("_V")) {
            // 去掉 "_V" 后缀
            String type = keyParser.getType();
            this.placementType = type.substring(0, type.length() - 2);
        }
        // The priority number comes from the parsed key, while isPriority asks the config instead.
        this.priority = keyParser.getPriority();

        this.configured = true;
    }

    public void post(Runnable r) {
        this.mainHandler.post(r);
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    @Override
    public void setShown(boolean showing) {
        this.showing = showing;
    }

    public PlatformConfig getConfig() {
        return this.config;
    }

    /**
     * The config decides, as the agency's candidate filters do.
     */
    public boolean isPriority() {
        return config.isPriority();
    }

    @Override
    public String getId() {
        // The id is the decimal string of hashCode(), so 12345 gives "12345".
        return "" + hashCode();
    }

    public int getState() {
        return this.state;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}

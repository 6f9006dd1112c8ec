/*
 * load returns at once. The fetch itself runs as a LoadRewardConfigTask on TaskExecutor, carrying
 * the callback and the placement id, and the static accessors expose the state and config fields.
 */
package com.meizu.comm.core;

/**
 * Loads the reward video config (type 3) in the background. loadState: 11 loading, 12 done,
 * 13 failed.
 */
public class RewardConfigLoader {
    public static final String TAG = Constants.TAG_PREFIX + "RewardConfigLoader";

    /**
     * Marked volatile so that a value written on a worker thread is visible to other threads. It
     * is 0 before any load.
     */
    public volatile int loadState;
    /**
     * Null until a config is set.
     */
    public volatile AdConfigContainer config;

    public RewardConfigLoader() {
    }

    public void load(String placementId, ResultCallback<AdConfigContainer> callback) {
        TaskExecutor.getInstance().execute(new LoadRewardConfigTask(this, callback, placementId));
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * These static accessors take the loader as an argument and read or write its volatile fields
     * directly.
     */
    public static int getLoadState(RewardConfigLoader loader) {
        return loader.loadState;
    }

    public static void setLoadState(RewardConfigLoader loader, int state) {
        loader.loadState = state;
    }

    public static AdConfigContainer getConfig(RewardConfigLoader loader) {
        return loader.config;
    }

    public static void setConfig(RewardConfigLoader loader, AdConfigContainer config) {
        loader.config = config;
    }
}

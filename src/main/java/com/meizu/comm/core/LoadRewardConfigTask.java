/*
 * Loads the reward video config for one placement on whatever thread runs it, keeping the loader's
 * load state: 11 while fetching, 12 loaded, 13 failed. A config already held in state 12 is
 * returned at once. Otherwise fetchConfig runs synchronously, and its result is stored, checked
 * with isValid and delivered through the callback. Only the early return checks the callback for
 * null, so the fetch paths need a non-null callback.
 */
package com.meizu.comm.core;

public class LoadRewardConfigTask implements Runnable {
    public final RewardConfigLoader loader;
    public final ResultCallback<AdConfigContainer> callback;
    public final String placementId;

    public LoadRewardConfigTask(RewardConfigLoader loader, ResultCallback<AdConfigContainer> callback, String placementId) {
        this.loader = loader;
        this.callback = callback;
        this.placementId = placementId;
    }

    @Override
    public void run() {
        Logger.debug(RewardConfigLoader.getTag(),
                "[type=3] Start a new loadAd config process...");
        // 如果已经处理完毕，则直接返回
        if (RewardConfigLoader.getLoadState(loader) == 12
                && RewardConfigLoader.getConfig(loader) != null) {
            if (callback != null) {
                callback.onResult(RewardConfigLoader.getConfig(loader));
            }
            return;
        }

        // 改变配置状态，表示已经在请求配置
        RewardConfigLoader.setLoadState(loader, 11);
        // 记录数据加载等待时间
        long beginTime = System.currentTimeMillis();
        Logger.print("开始请求视频配置： " + beginTime);
        // 触发加载配置事件
        AdConfigContainer result = ConfigRepository.fetchConfig(placementId);
        if (result != null) {
            // An invalid config is still stored, but state 13 keeps the early return from reusing
            // it.
            RewardConfigLoader.setConfig(loader, result);
            if (!RewardConfigLoader.getConfig(loader).isValid()) {
                RewardConfigLoader.setLoadState(loader, 13);
                Logger.error(RewardConfigLoader.getTag(),
                        "RewardVideo AD config has be returned, but it is invalid.");
                callback.onError(500105,
                        "RewardVideo AD config has been returned, but it is invalid.");
            } else {
                RewardConfigLoader.setLoadState(loader, 12);
                callback.onResult(RewardConfigLoader.getConfig(loader));
            }
        } else {
            RewardConfigLoader.setLoadState(loader, 13);
            Logger.error(RewardConfigLoader.getTag(),
                    "Failed to loadAd RewardVideo AD configuration. [errorCode=-1, errorMsg=No Config!]");
            callback.onError(-1, "No Config!");
        }
        // Logged on both the success and failure paths, so it measures the whole fetch.
        Logger.print("加载视频配置等待时间: " + (System.currentTimeMillis() - beginTime) + " ms.");

    }
}

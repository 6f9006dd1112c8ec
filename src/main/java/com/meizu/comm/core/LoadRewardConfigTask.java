package com.meizu.comm.core;

public class LoadRewardConfigTask implements Runnable {
    public final EventLoader loader;
    public final ResultCallback<AdConfigContainer> callback;
    public final String placementId;

    public LoadRewardConfigTask(EventLoader loader, ResultCallback<AdConfigContainer> callback, String placementId) {
        this.loader = loader;
        this.callback = callback;
        this.placementId = placementId;
    }

    @Override
    public void run() {
        Logger.debug(EventLoader.getTag(),
                "[type=3] Start a new loadAd config process...");
        // 如果已经处理完毕，则直接返回
        if (EventLoader.getLoadState(loader) == 12
                && EventLoader.getConfig(loader) != null) {
            if (callback != null) {
                callback.onResult(EventLoader.getConfig(loader));
            }
            return;
        }

        // 改变配置状态，表示已经在请求配置
        EventLoader.setLoadState(loader, 11);
        // 记录数据加载等待时间
        long beginTime = System.currentTimeMillis();
        Logger.print("开始请求视频配置： " + beginTime);
        // 触发加载配置事件
        AdConfigContainer result = ConfigRepository.fetchConfig(placementId);
        if (result != null) {
            EventLoader.setConfig(loader, result);
            // An invalid config is still stored but marked state 13, so the early-return check
            // above won't reuse it.
            if (!EventLoader.getConfig(loader).isValid()) {
                EventLoader.setLoadState(loader, 13);
                Logger.error(EventLoader.getTag(),
                        "RewardVideo AD config has be returned, but it is invalid.");
                // Here and below the callback isn't null-checked, unlike the early return above.
                callback.onError(500105,
                        "RewardVideo AD config has been returned, but it is invalid.");
            } else {
                EventLoader.setLoadState(loader, 12);
                callback.onResult(EventLoader.getConfig(loader));
            }
        } else {
            EventLoader.setLoadState(loader, 13);
            Logger.error(EventLoader.getTag(),
                    "Failed to loadAd RewardVideo AD configuration. [errorCode=-1, errorMsg=No Config!]");
            callback.onError(-1, "No Config!");
        }
        Logger.print("加载视频配置等待时间: " + (System.currentTimeMillis() - beginTime) + " ms.");

    }
}

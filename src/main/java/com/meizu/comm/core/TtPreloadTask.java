/*
 * Runnable that obtains the SDK ad manager for a splash adapter and starts its ad load. It marks
 * the adapter's preload state 1 and stores the manager resolved from the app key and the adapter's
 * activity. When the manager exists it loads the splash ad into the adapter's container. Otherwise
 * it sets the adapter's state to 5 and reports failure 10004 to the adapter's callback, if any.
 */
package com.meizu.comm.core;

public class TtPreloadTask implements Runnable {
    public final String appKey;
    public final ToutiaoSplashAdapter owner;

    public TtPreloadTask(ToutiaoSplashAdapter owner, String appKey) {
        this.owner = owner;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        long startTime = System.nanoTime();
        Logger.verbose("TT preload Start time ...");

        ToutiaoSplashAdapter.getPreloadState(owner).set(1); // 加载中

        ToutiaoSplashAdapter.setAdManager(owner, ToutiaoSdkManager.getAdManager(appKey, AppKeyResolver.getAppKey(ToutiaoSplashAdapter.getActivity(owner)), ToutiaoSplashAdapter.getActivity(owner)));
        if(ToutiaoSplashAdapter.getAdManager(owner) != null) {

            // Timings are raw nanoseconds since run began, logged only at verbose level.
            Logger.verbose("TT preload End time 1 : " + (System.nanoTime() - startTime));

            ToutiaoSplashAdapter.loadSplashAd(owner, ToutiaoSplashAdapter.getActivity(owner), ToutiaoSplashAdapter.getContainer(owner), ToutiaoSplashAdapter.getBlockId(owner));
            Logger.verbose("TT preload End time 2 : " + (System.nanoTime() - startTime));
        } else {
            Logger.error(ToutiaoSplashAdapter.getTag(), "Toutiao: Ad platform is not available.");
            owner.state = 5; // 加载失败
            if (ToutiaoSplashAdapter.getCallback(owner) != null) {
                ToutiaoSplashAdapter.getCallback(owner).onAdsFailure(ToutiaoSplashAdapter.getBlockId(owner), 10004, "Ad platform is not available.");
            }
        }
    }
}

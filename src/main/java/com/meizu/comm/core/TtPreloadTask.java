package com.meizu.comm.core;

public class TtPreloadTask implements Runnable {
    public final String blockId;
    public final SplashSkipAccessor owner;

    public TtPreloadTask(SplashSkipAccessor owner, String blockId) {
        this.owner = owner;
        this.blockId = blockId;
    }

    @Override
    public void run() {
        long startTime = System.nanoTime();
        Logger.verbose("TT preload Start time ...");

        // State 1 means loading and is set before the manager lookup, which may block.
        SplashSkipAccessor.getPreloadState(owner).set(1); // 加载中

        // blockId holds the Toutiao app key here (the adapter passes its appKey).
        SplashSkipAccessor.setAdManager(owner, ToutiaoSdkManager.getAdManager(blockId, AppKeyResolver.getAppKey(SplashSkipAccessor.getActivity(owner)), SplashSkipAccessor.getActivity(owner)));
        if(SplashSkipAccessor.getAdManager(owner) != null) {

            Logger.verbose("TT preload End time 1 : " + (System.nanoTime() - startTime));

            SplashSkipAccessor.loadSplashAd(owner, SplashSkipAccessor.getActivity(owner), SplashSkipAccessor.getContainer(owner), SplashSkipAccessor.getBlockId(owner));
            Logger.verbose("TT preload End time 2 : " + (System.nanoTime() - startTime));
        } else {
            Logger.error(SplashSkipAccessor.getTag(), "Toutiao: Ad platform is not available.");
            // State 5 means failed; failure is reported with code 10004 only if a callback exists.
            owner.state = 5; // 加载失败
            if (SplashSkipAccessor.getCallback(owner) != null) {
                SplashSkipAccessor.getCallback(owner).onAdsFailure(SplashSkipAccessor.getBlockId(owner), 10004, "Ad platform is not available.");
            }
        }
    }
}

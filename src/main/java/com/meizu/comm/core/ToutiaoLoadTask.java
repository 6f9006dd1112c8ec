package com.meizu.comm.core;

import android.app.Activity;

/**
 * Creates the Toutiao ad manager and native loader for the adapter, then starts the express ad
 * load.
 */
public class ToutiaoLoadTask implements Runnable {

    public final ToutiaoInterstitialAdapter owner;
    public final String blockId;
    public final Activity activity;

    public ToutiaoLoadTask(ToutiaoInterstitialAdapter adapter, String blockId, Activity activity) {
        this.owner = adapter;
        this.blockId = blockId;
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.verbose("TT Start time : " + System.nanoTime());
        String appId = AppInfoUtil.getAppId(ToutiaoInterstitialAdapter.getContext(owner));
        // The manager is stored before the null check, so a failed creation leaves null in the
        // adapter.
        ToutiaoInterstitialAdapter.setAdManager(owner, ToutiaoAdSdk.createAdManager(blockId, appId, ToutiaoInterstitialAdapter.getContext(owner)));
        if (ToutiaoInterstitialAdapter.getAdManager(owner) != null) {
            ToutiaoInterstitialAdapter.setAdNative(owner, ToutiaoInterstitialAdapter.getAdManager(owner).createAdNative(activity));
            ToutiaoInterstitialAdapter.loadExpressAd(owner);
        } else {
            Logger.warn(ToutiaoInterstitialAdapter.getTag(), "Toutiao2.0: Ad platform is not available.");
            // Status 5 and code 100101 mean the platform could not be created.
            owner.loadStatus = 5;
            if (ToutiaoInterstitialAdapter.getCallback(owner) != null) {
                ToutiaoInterstitialAdapter.getCallback(owner).onAdError(ToutiaoInterstitialAdapter.getOurBlockId(owner), 100101, "Ad platform is not available.");
            }
        }
    }
}

/*
 * Runnable that builds the interstitial ad objects for a ToutiaoInterstitialAdapter: it fetches an
 * ad manager from ToutiaoSdkManager, then either creates the ad native from the activity and
 * starts loadExpressAd, or marks the adapter failed.
 */
package com.meizu.comm.core;

import android.app.Activity;

public class ToutiaoLoadTask implements Runnable {

    public final ToutiaoInterstitialAdapter owner;
    public final String appKey;
    public final Activity activity;

    public ToutiaoLoadTask(ToutiaoInterstitialAdapter adapter, String appKey, Activity activity) {
        this.owner = adapter;
        this.appKey = appKey;
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.verbose("TT Start time : " + System.nanoTime());
        // Both the resolver and getAdManager receive the value of getAppContext(owner).
        String appId = AppKeyResolver.getAppKey(ToutiaoInterstitialAdapter.getAppContext(owner));
        ToutiaoInterstitialAdapter.setAdManager(owner, ToutiaoSdkManager.getAdManager(appKey, appId, ToutiaoInterstitialAdapter.getAppContext(owner)));
        // A null manager ends the load: status becomes 5 and, if a callback is set, onAdFailed is
        // called with code 100101 under the owner's ourBlockId.
        if (ToutiaoInterstitialAdapter.getAdManager(owner) != null) {
            ToutiaoInterstitialAdapter.setAdNative(owner, ToutiaoInterstitialAdapter.getAdManager(owner).createAdNative(activity));
            ToutiaoInterstitialAdapter.loadExpressAd(owner);
        } else {
            Logger.warn(ToutiaoInterstitialAdapter.getLogTag(), "Toutiao2.0: Ad platform is not available.");
            owner.status = 5;
            if (ToutiaoInterstitialAdapter.getCallback(owner) != null) {
                ToutiaoInterstitialAdapter.getCallback(owner).onAdFailed(ToutiaoInterstitialAdapter.getOurBlockId(owner), 100101, "Ad platform is not available.");
            }
        }
    }
}

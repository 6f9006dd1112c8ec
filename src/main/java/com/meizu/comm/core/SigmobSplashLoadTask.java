/*
 * Builds and starts one Sigmob splash load for a SigmobSplashAd. The shared SigmobSdkManager is
 * initialized first. A WindSplashAD is then created with a new SigmobSplashListener of the owner,
 * stored in the owner and told to load. A throwable anywhere in that sequence is logged and, when
 * the owner has a callback, reported to it as onAdsFailure for the owner's ad unit id.
 */
package com.meizu.comm.core;

import android.app.Activity;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashAdRequest;

/**
 * Builds and loads one Sigmob splash ad for its owner; posted by SigmobSplashAd.load to the
 * main-thread handler after all inputs were checked non-empty.
 */
public class SigmobSplashLoadTask implements Runnable {
    public final SigmobSplashAd owner;
    public final Activity activity;
    public final String appSecret;
    public final String appKey;
    public final String blockId;

    public SigmobSplashLoadTask(SigmobSplashAd owner, Activity activity, String appSecret, String appKey, String blockId) {
        this.owner = owner;
        this.activity = activity;
        this.appSecret = appSecret;
        this.appKey = appKey;
        this.blockId = blockId;
    }

    @Override
    public void run() {
        try {
            // init is synchronized and only logs and sets its flag on the first call, so calling
            // it on every load leaves later calls as no-ops.
            SigmobSdkManager.getInstance().init(activity.getApplication(), appSecret, appKey);
            WindSplashAdRequest simpleAdRequest = new WindSplashAdRequest(blockId, "User123", null);
            simpleAdRequest.setDisableAutoHideAd(true);
            simpleAdRequest.setFetchDelay(5); //拉屏超时时间为5s
            // The ad is built on the activity held by the owner's reference rather than this
            // task's activity field, and it is stored in the owner before loadAdOnly so the
            // listener callbacks can reach it.
            SigmobSplashAd.setSplashAd(owner, new WindSplashAD((Activity) SigmobSplashAd.getActivityRef(owner).get(), simpleAdRequest, owner.new SigmobSplashListener()));
            // Status 3 and onAdsLoaded wait for the listener's onSplashAdSuccessLoad.
            SigmobSplashAd.getSplashAd(owner).loadAdOnly();
        } catch (Throwable e) {
            Logger.error("Fail to load splash ad: " + e);
            // Both setup and load failures land here and are passed on with code 10001 and the
            // exception text; without a callback the failure is only logged.
            if (SigmobSplashAd.getCallback(owner) != null) {
                SigmobSplashAd.getCallback(owner).onAdsFailure(SigmobSplashAd.getAdUnitId(owner), 10001, "Unknown error: " + e);
            }
        }
    }
}

/*
 * Runnable that initializes the GDT SDK with the app id, creates the owner's reward listener and
 * ExpressRewardVideoAD on first use, attaches the download confirm listener when enabled, and
 * starts loading. Any Throwable sets state 5 and reports load failure code 100101.
 */
package com.meizu.comm.core;

import android.app.Activity;

import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;

public class RewardLoadTask implements Runnable {
    public final GdtRewardVideoAd owner;
    public final Activity activity;
    public final String appId;
    public final String posId;

    public RewardLoadTask(GdtRewardVideoAd owner, Activity activity, String appId, String posId) {
        this.owner = owner;
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
    }

    @Override
    public void run() {
        try {
            // Init runs on every load, before any SDK object is created.
            GdtSdkHelper.init(activity, this.appId);
            if (owner.listener == null) {
                owner.listener = owner.new RewardAdListener();
            }
            // Created once with the first posId. Later runs reuse it even if posId differs.
            if (owner.rewardVideoAd == null) {
                owner.rewardVideoAd = new ExpressRewardVideoAD(activity, this.posId, owner.listener);
            }
            // Same showDownloadConfirm gate as the interstitial. The listener is only added, never
            // removed.
            if (owner.showDownloadConfirm) {
                owner.rewardVideoAd.setDownloadConfirmListener(GdtSdkHelper.downloadConfirmListener);
            }
            owner.rewardVideoAd.loadAD();
        } catch (Throwable t) {
            // The failure message appends the Throwable's toString, for example "Unknown error:
            // java.lang.RuntimeException: x".
            owner.state = 5;
            owner.callback.onAdLoadFailed(owner.blockId, 100101, "Unknown error: " + t);
        }
    }
}

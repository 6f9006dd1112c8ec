/*
 * Runnable that loads a GDT reward video for a GdtRewardVideo owner. It initializes the SDK with
 * the app key and creates the listener and RewardVideoAD only if the owner has none. It then
 * attaches the download-confirm listener when the owner asks for it and calls loadAD. Any
 * throwable sets the owner's state to 5 and reports failure code 100101 with the error text.
 */
package com.meizu.comm.core;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class RewardVideoLoadTask implements Runnable {
    public final Activity activity;
    public final String appKey;
    public final String blockId;
    public final GdtRewardVideo owner;

    public RewardVideoLoadTask(GdtRewardVideo owner, Activity activity, String appKey, String blockId) {
        this.owner = owner;
        this.activity = activity;
        this.appKey = appKey;
        this.blockId = blockId;
    }

    @Override
    public void run() {
        try {
            GdtSdkHelper.init(this.activity, this.appKey);

            // Creating these only when absent lets repeated runs reuse the same listener and ad
            // object for the owner.
            if (GdtRewardVideo.getAdListener(owner) == null) {
                GdtRewardVideo.setAdListener(owner, owner.new RewardListener(null));
            }
            if (GdtRewardVideo.getRewardVideoAD(owner) == null) {
                GdtRewardVideo.setRewardVideoAD(owner, new RewardVideoAD(activity, blockId, GdtRewardVideo.getAdListener(owner)));
            }

            if (GdtRewardVideo.shouldConfirmDownload(owner)) {
                GdtRewardVideo.getRewardVideoAD(owner).setDownloadConfirmListener(GdtSdkHelper.downloadConfirmListener);
            }

            GdtRewardVideo.getRewardVideoAD(owner).loadAD();
        } catch (Throwable thr) {
            owner.state = 5;
            String errMsg = "Unknown error: " + thr;
            GdtRewardVideo.getListener(owner).onAdLoadFailed(GdtRewardVideo.getPlacementId(owner), 100101, errMsg);
        }
    }
}

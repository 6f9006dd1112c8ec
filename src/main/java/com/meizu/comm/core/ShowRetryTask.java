package com.meizu.comm.core;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;

/**
 * Show found the block not ready.
 */
public class ShowRetryTask implements Runnable {
    public final RewardVideoAdAgency owner;
    public final String blockId;

    public ShowRetryTask(RewardVideoAdAgency owner, String blockId) {
        this.owner = owner;
        this.blockId = blockId;
    }

    @Override
    public void run() {
        RewardVideoAdListener listener = (RewardVideoAdListener) RewardVideoAdAgency.getListeners(owner).get(blockId);
        if (listener != null) {
            listener.onAdError(600101, "No ad cached or ad is expired.");
        }
    }
}

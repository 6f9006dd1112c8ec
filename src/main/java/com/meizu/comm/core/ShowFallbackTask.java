package com.meizu.comm.core;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;

/**
 * Show was called while the block is neither loaded nor ready.
 */
public class ShowFallbackTask implements Runnable {
    public final RewardVideoAdAgency owner;
    public final String blockId;

    public ShowFallbackTask(RewardVideoAdAgency owner, String blockId) {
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

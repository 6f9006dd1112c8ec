package com.meizu.comm.core;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;

/**
 * Show was called before the agency had a config: tells the caller to load first.
 */
public class ShowErrorTask implements Runnable {
    public final RewardVideoAdAgency owner;
    public final String blockId;

    public ShowErrorTask(RewardVideoAdAgency owner, String blockId) {
        this.owner = owner;
        this.blockId = blockId;
    }

    @Override
    public void run() {
        RewardVideoAdListener listener = (RewardVideoAdListener) RewardVideoAdAgency.getListeners(owner).get(blockId);
        if (listener != null) {
            listener.onAdError(600102, "Reward video ad is not loaded, please call loadAd() first.");
        }
    }
}

package com.meizu.comm.core;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;

/**
 * The frequency limiter refused the show; nothing plays.
 */
public class PlatformLoadTask implements Runnable {
    public final RewardVideoAdAgency owner;
    public final String blockId;

    public PlatformLoadTask(RewardVideoAdAgency owner, String blockId) {
        this.owner = owner;
        this.blockId = blockId;
    }

    @Override
    public void run() {
        RewardVideoAdListener listener = (RewardVideoAdListener) RewardVideoAdAgency.getListeners(owner).get(blockId);
        if (listener != null) {
            listener.onAdError(200111, "Show too frequently, please try again later.");
        }
    }
}

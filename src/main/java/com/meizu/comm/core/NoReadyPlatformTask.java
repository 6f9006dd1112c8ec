package com.meizu.comm.core;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;

/**
 * Show found no ready platform under its daily limit.
 */
public class NoReadyPlatformTask implements Runnable {
    public final RewardVideoAdAgency owner;
    public final String blockId;

    public NoReadyPlatformTask(RewardVideoAdAgency owner, String blockId) {
        this.owner = owner;
        this.blockId = blockId;
    }

    @Override
    public void run() {
        RewardVideoAdListener listener = (RewardVideoAdListener) RewardVideoAdAgency.getListeners(owner).get(blockId);
        if (listener != null) {
            listener.onAdError(200102, "No available platform.");
        }
    }
}

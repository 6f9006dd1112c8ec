package com.meizu.comm.core;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;

/**
 * The ad was closed before the video ended: close without reward.
 */
public class NoRewardCloseTask implements Runnable {
    public final RewardVideoAdAgency owner;
    public final RewardVideoAdListener listener;

    public NoRewardCloseTask(RewardVideoAdAgency owner, RewardVideoAdListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Only onAdClosed fires, with no reward callback. A null listener makes this a no-op.
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}

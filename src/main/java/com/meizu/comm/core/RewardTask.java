/*
 * Reports a fully watched video by firing onReward and then onAdClosed, so the caller sees the
 * reward before the close. When the listener is null, nothing happens.
 */
package com.meizu.comm.core;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;

/**
 * The video was watched to its end: reward, then close.
 */
public class RewardTask implements Runnable {
    public final RewardVideoAdAgency owner;
    public final RewardVideoAdListener listener;

    public RewardTask(RewardVideoAdAgency owner, RewardVideoAdListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onReward();
            listener.onAdClosed();
        }
    }
}

/*
 * Runnable that reports error 200102 to a reward-video block request's listener when no platform
 * can load the block.
 */
package com.meizu.comm.core;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;

/**
 * Tells the caller that the block has no platform to load.
 */
public class ErrorNotifyTask implements Runnable {
    public final RewardVideoAdAgency owner;
    public final BlockRequest<RewardVideoAdListener> request;

    public ErrorNotifyTask(RewardVideoAdAgency owner, BlockRequest<RewardVideoAdListener> request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        // Skips the report when the request carries no listener.
        if (request.value != null) {
            request.value.onAdError(200102, "No available platform.");
        }
    }
}

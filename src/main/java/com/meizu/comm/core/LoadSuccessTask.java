/*
 * Posted once a block has loaded. It calls onAdLoaded on the request's listener (request.value)
 * and does nothing when that listener is null.
 */
package com.meizu.comm.core;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;

/**
 * Tells the caller that the block is loaded.
 */
public class LoadSuccessTask implements Runnable {
    public final RewardVideoAdAgency owner;
    public final BlockRequest<RewardVideoAdListener> request;

    public LoadSuccessTask(RewardVideoAdAgency owner, BlockRequest<RewardVideoAdListener> request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        if (request.value != null) {
            request.value.onAdLoaded();
        }
    }
}

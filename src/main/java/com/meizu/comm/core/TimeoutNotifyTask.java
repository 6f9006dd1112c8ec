/*
 * Reports a load timeout to the request's RewardVideoAdListener with code 200107 and a message
 * that ends with the request's values as text. When the request holds no listener value, nothing
 * is reported.
 */
package com.meizu.comm.core;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;

/**
 * Tells the caller that the block's load timed out.
 */
public class TimeoutNotifyTask implements Runnable {
    public final RewardVideoAdAgency.TimeoutTask owner;
    public final BlockRequest<RewardVideoAdListener> request;

    public TimeoutNotifyTask(RewardVideoAdAgency.TimeoutTask owner, BlockRequest<RewardVideoAdListener> request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        if (request.value != null) {
            request.value.onAdError(200107, "Load reward video ad timeout. " + request.valuesAsString());
        }
    }
}

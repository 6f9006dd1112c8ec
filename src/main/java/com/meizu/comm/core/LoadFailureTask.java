/*
 * Posted once every platform of a block has failed to load. It reports code 200201 together with
 * the request's collected values as text. request.value is the listener; when it is null nothing
 * happens.
 */
package com.meizu.comm.core;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;

/**
 * Tells the caller that every platform of the block failed to load.
 */
public class LoadFailureTask implements Runnable {
    public final RewardVideoAdAgency owner;
    public final BlockRequest<RewardVideoAdListener> request;

    public LoadFailureTask(RewardVideoAdAgency owner, BlockRequest<RewardVideoAdListener> request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        if (request.value != null) {
            request.value.onAdError(200201, "All platforms loadAd failed: " + request.valuesAsString());
        }
    }
}

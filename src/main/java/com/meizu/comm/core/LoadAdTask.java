package com.meizu.comm.core;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;

import java.util.Map;

/**
 * Registers the block's load request with its timeout, then starts the config load and preload.
 */
public class LoadAdTask implements Runnable {
    /**
     * How long a load request may wait for its first platform result.
     */
    public static final long LOAD_TIMEOUT = 30000L;

    public final RewardVideoAdAgency owner;
    public final String blockId;

    public LoadAdTask(RewardVideoAdAgency owner, String blockId) {
        this.owner = owner;
        this.blockId = blockId;
    }

    @Override
    public void run() {
        // The request is stored and its timeout posted under the agency lock, so a result for this
        // block finds the request in place.
        synchronized (RewardVideoAdAgency.getLock(owner)) {
            Map<String, RewardVideoAdListener> listeners = RewardVideoAdAgency.getListeners(owner);
            BlockRequest<RewardVideoAdListener> request = new BlockRequest<>(blockId, listeners.get(blockId));
            RewardVideoAdAgency.TimeoutTask timeoutTask = owner.new TimeoutTask(blockId);
            request.timeoutTask = timeoutTask;
            // A new request replaces any earlier one stored for the same block id.
            RewardVideoAdAgency.getLoadingRequests(owner).put(blockId, request);
            RewardVideoAdAgency.getMainHandler(owner).postDelayed(timeoutTask, LOAD_TIMEOUT);
        }
        // The loader starts only after the lock is released.
        RewardVideoAdAgency.startLoaderOf(owner, blockId);
    }
}

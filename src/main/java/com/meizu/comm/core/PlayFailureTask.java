/*
 * Tells the caller's listener that a reward video failed to play, naming the platform taken from
 * the event.
 */
package com.meizu.comm.core;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;

/**
 * Tells the caller that the video could not be played.
 */
public class PlayFailureTask implements Runnable {
    public final RewardVideoAdAgency owner;
    public final RewardVideoAdListener listener;
    public final PlatformEvent event;

    public PlayFailureTask(RewardVideoAdAgency owner, RewardVideoAdListener listener, PlatformEvent event) {
        this.owner = owner;
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        if (listener != null) {
            // The code is always 600103. When a listener is set, event must be non-null, because
            // its platform id is read here.
            listener.onVideoError(600103, "Reward video play failed on platform " + event.getPlatformId());
        }
    }
}

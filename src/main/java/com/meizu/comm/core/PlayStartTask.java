/*
 * Forwards the start of video playback to the caller's listener. When the listener is null,
 * running it does nothing.
 */
package com.meizu.comm.core;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;

/**
 * Tells the caller that the video started.
 */
public class PlayStartTask implements Runnable {
    public final RewardVideoAdAgency owner;
    public final RewardVideoAdListener listener;

    public PlayStartTask(RewardVideoAdAgency owner, RewardVideoAdListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onVideoStart();
        }
    }
}

/*
 * Runnable form of a click notice, so it can be queued to whichever thread should call the app;
 * run calls onAdClicked on the listener and does nothing when the listener is null.
 */
package com.meizu.comm.core;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;

/**
 * Tells the caller of a click on the ad.
 */
public class ClickTask implements Runnable {
    public final RewardVideoAdAgency owner;
    public final RewardVideoAdListener listener;

    public ClickTask(RewardVideoAdAgency owner, RewardVideoAdListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}

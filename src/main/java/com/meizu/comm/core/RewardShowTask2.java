package com.meizu.comm.core;

/**
 * Posts GdtRewardVideo's show step onto the main thread.
 */
public class RewardShowTask2 implements Runnable {

    public final GdtRewardVideo owner;

    public RewardShowTask2(GdtRewardVideo owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GdtRewardVideo.runShowOnMain(this.owner);
    }
}

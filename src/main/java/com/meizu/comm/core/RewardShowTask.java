package com.meizu.comm.core;

public class RewardShowTask implements Runnable {
    public final GdtRewardVideoAd owner;

    public RewardShowTask(GdtRewardVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Lets showAd be queued wherever a Runnable is accepted.
        owner.showAd();
    }
}

/*
 * Runnable that passes its owner to GdtRewardVideo.runShowOnMain on whichever thread executes it.
 */
package com.meizu.comm.core;

public class GdtRewardVideoShowTask implements Runnable {

    public final GdtRewardVideo owner;

    public GdtRewardVideoShowTask(GdtRewardVideo owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        GdtRewardVideo.runShowOnMain(this.owner);
    }
}

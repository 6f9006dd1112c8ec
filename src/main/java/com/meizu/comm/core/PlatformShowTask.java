/*
 * Shows an ad when run: it asks the wrapper's adapter to show in the given activity, passing the
 * wrapper's placement id and our block id.
 */
package com.meizu.comm.core;

import android.app.Activity;

/**
 * Shows the wrapper's loaded ad for our block id.
 */
public class PlatformShowTask implements Runnable {
    public final RewardVideoAdAgency.PlatformWrapper wrapper;
    public final Activity activity;
    public final String blockId;

    public PlatformShowTask(RewardVideoAdAgency.PlatformWrapper wrapper, Activity activity, String blockId) {
        this.wrapper = wrapper;
        this.activity = activity;
        this.blockId = blockId;
    }

    @Override
    public void run() {
        // The result of getAdapter is used without a null check, so the wrapper must already hold
        // an adapter when this runs.
        RewardVideoAdAgency.PlatformWrapper.getAdapter(wrapper)
                .show(activity, RewardVideoAdAgency.PlatformWrapper.getPlacementId(wrapper), blockId);
    }
}

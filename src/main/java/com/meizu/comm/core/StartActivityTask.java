package com.meizu.comm.core;

import android.app.Activity;

public class StartActivityTask implements Runnable {

    public final BannerAdapter owner;
    public final Activity activity;

    public StartActivityTask(BannerAdapter owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    /**
     * Shows the banner for the owner on whatever thread runs this task.
     */
    @Override public void run() {
        BannerAdapter.showAd(owner, activity);
    }
}

package com.meizu.comm.core;

import android.app.Activity;

public class StartActivityTask implements Runnable {

    public final GdtInterstitialAd owner;
    public final Activity activity;

    public StartActivityTask(GdtInterstitialAd owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    /**
     * Shows the banner for the owner on whatever thread runs this task.
     */
    @Override public void run() {
        GdtInterstitialAd.showAd(owner, activity);
    }
}

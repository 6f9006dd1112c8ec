package com.meizu.comm.core;

import android.app.Activity;

public class GdtInterstitialAdShowTask implements Runnable {

    public final GdtInterstitialAd owner;
    public final Activity activity;

    public GdtInterstitialAdShowTask(GdtInterstitialAd owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    /**
     * Shows the ad of the owner on whatever thread runs this task.
     */
    @Override public void run() {
        GdtInterstitialAd.showAd(owner, activity);
    }
}

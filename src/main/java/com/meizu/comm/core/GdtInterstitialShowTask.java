package com.meizu.comm.core;

import android.app.Activity;

/** Shows the loaded GDT interstitial on whatever thread runs this task. */
public class GdtInterstitialShowTask implements Runnable {

    public final GdtInterstitialAdapter owner;
    public final Activity activity;

    public GdtInterstitialShowTask(GdtInterstitialAdapter owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Loading has to have finished earlier; this task does not check.
        owner.showAd(activity);
    }
}

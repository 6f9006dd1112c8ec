package com.meizu.comm.core;

import android.app.Activity;

/** Starts the GDT SDK with the adapter's app key, then loads the interstitial. */
public class GdtInterstitialLoadTask implements Runnable {

    public final GdtInterstitialAdapter owner;
    public final Activity activity;

    public GdtInterstitialLoadTask(GdtInterstitialAdapter owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        GdtSdkHelper.init(activity, owner.appKey);
        owner.loadAd(activity);
    }
}

/*
 * Runnable that registers the owner's app key with GdtSdkHelper and then asks the owner to load.
 * Both steps run in order on the thread that executes the task.
 */
package com.meizu.comm.core;

import android.app.Activity;

/** 先初始化SDK，再交给owner继续处理Activity */
public class GdtInterstitialAdLoadTask implements Runnable {

    public final GdtInterstitialAd owner;
    public final Activity activity;

    public GdtInterstitialAdLoadTask(GdtInterstitialAd owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override public void run() {
        GdtSdkHelper.init(activity, GdtInterstitialAd.getAppKey(owner));
        GdtInterstitialAd.loadAd(owner, activity);
    }
}

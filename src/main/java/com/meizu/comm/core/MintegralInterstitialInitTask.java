/*
 * Starts the Mintegral SDK for an interstitial with the stored activity, app key and secret, and
 * passes the result to a PreloadListenerImpl that wraps this task.
 */
package com.meizu.comm.core;

import android.app.Activity;

public class MintegralInterstitialInitTask implements Runnable {
    public final Activity activity;
    public final String appKey;
    public final String appSecret;
    public final MintegralInterstitialAd owner;

    public MintegralInterstitialInitTask(MintegralInterstitialAd owner, Activity activity, String appKey, String appSecret) {
        this.owner = owner;
        this.activity = activity;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    @Override
    public void run() {
        // Here the activity itself, not its application context, is the context given to the SDK.
        MintegralSdkHelper.getInstance().init(this.activity, this.appKey, this.appSecret, new PreloadListenerImpl(this));
    }
}

/*
 * Defers the start of a platform load. When run, it passes the processor, activity, load request
 * and callback ad to the static ExpressNativeAdProcessor.startPlatform.
 */
package com.meizu.comm.core;

import android.app.Activity;

public class PlatformStartTask implements Runnable {
    public final ExpressNativeAdProcessor sdkRunner;
    public final Activity activity;
    public final LoadRequest request;
    /**
     * The ad that receives the platform's callbacks; it is passed as the last argument of
     * startPlatform.
     */
    public final BaseExpressNativeAd callbackOwner;

    public PlatformStartTask(ExpressNativeAdProcessor sdkRunner, Activity activity, LoadRequest req, BaseExpressNativeAd adapter) {
        this.sdkRunner = sdkRunner;
        this.activity = activity;
        this.request = req;
        this.callbackOwner = adapter;
    }



    @Override
    public void run() {

        ExpressNativeAdProcessor.startPlatform(this.sdkRunner, this.activity, this.request, this.callbackOwner);
    }
}

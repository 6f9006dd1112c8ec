/*
 * Runnable that starts Mintegral SDK initialization with the application context and the adapter's
 * keys, holding the values MintegralVideoCallback needs to build the video handler once init
 * succeeds.
 */
package com.meizu.comm.core;

import android.app.Activity;

public class MintegralVideoLoadTask implements Runnable
{
    public final String appSecret;
    public final String unitId;
    public final Activity activity;
    public final String appKey;
    public final MintegralInterstitialVideoAdapter adOwner;

    public MintegralVideoLoadTask(MintegralInterstitialVideoAdapter adOwner, Activity activity, String appKey,
                                  String appSecret, String thirdPartyPosId)
    {
        this.adOwner = adOwner;
        this.activity = activity;
        this.appKey = appKey;
        this.appSecret = appSecret;
        // The third-party position id serves as the unit id for the handler.
        this.unitId = thirdPartyPosId;
    }

    @Override
    public void run()
    {
        MintegralSdkHelper.getInstance()
                   .init(activity.getApplicationContext(), appKey, appSecret, new MintegralVideoCallback(this));
    }
}

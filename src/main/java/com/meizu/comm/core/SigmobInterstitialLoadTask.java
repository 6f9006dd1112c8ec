/*
 * Initialises the Sigmob SDK and starts an interstitial load for one adapter. It stores the shared
 * interstitial instance, a listener and a request on the adapter through static accessors,
 * attaches the listener, then loads. Any Throwable from these steps is logged and reported to the
 * adapter's callback as error 2002.
 */
package com.meizu.comm.core;

import android.app.Activity;

import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;

public class SigmobInterstitialLoadTask implements Runnable {
    public final String appId;
    public final String appKey;
    public final Activity activity;
    public final SigmobInterstitialAdapter adapter;

    public SigmobInterstitialLoadTask(SigmobInterstitialAdapter sigmobInterstitialAdapter, Activity activity, String appId, String appKey) {
        this.adapter = sigmobInterstitialAdapter;
        this.activity = activity;
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        try {
            SigmobSdkManager.getInstance().init(this.activity.getApplication(), this.appId, this.appKey);
            // The SDK's shared instance is stored on the adapter, and the show task reads it back
            // from there.
            SigmobInterstitialAdapter.setInterstitialAd(this.adapter, WindInterstitialAd.sharedInstance());
            // An inner-class listener bound to this adapter, so the SDK's callbacks reach this
            // adapter.
            SigmobInterstitialAdapter.setAdListener(this.adapter, this.adapter.new SigmobAdListener());
            // The request carries the adapter's platform block id, and the show task later reuses
            // this same request object.
            SigmobInterstitialAdapter.setAdRequest(this.adapter, new WindInterstitialAdRequest(SigmobInterstitialAdapter.getBlockId(this.adapter), "user123", null));
            // The listener is attached before loadAd, so load callbacks already have a receiver.
            SigmobInterstitialAdapter.getInterstitialAd(this.adapter).setWindInterstitialAdListener(SigmobInterstitialAdapter.getAdListener(this.adapter));
            SigmobInterstitialAdapter.getInterstitialAd(this.adapter).loadAd(this.activity, SigmobInterstitialAdapter.getAdRequest(this.adapter));
        } catch (Throwable th) {
            Logger.error("Fail to load SigMob interstitial ad: " + th);
            if (SigmobInterstitialAdapter.getCallback(this.adapter) != null) {
                // The failure is reported with our own block id rather than the platform's, and
                // the message is the throwable prefixed with "TP-Error: ".
                SigmobInterstitialAdapter.getCallback(this.adapter).onAdFailed(SigmobInterstitialAdapter.getOurBlockId(this.adapter), 2002, "TP-Error: " + th);
            }
        }
    }
}

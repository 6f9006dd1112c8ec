/*
 * When run, checks the adapter's stored interstitial for readiness against the platform block id,
 * then shows it with the request saved at load time.
 */
package com.meizu.comm.core;

import android.app.Activity;

import com.sigmob.windad.interstitial.WindInterstitialAd;

/**
 * Shows the Sigmob interstitial when the SDK has it ready for the placement; otherwise status 5
 * and a show failure (1002).
 */
public class SigmobInterstitialShowTask implements Runnable {
    public final SigmobInterstitialAdapter adapter;
    public final String placementId;
    public final Activity activity;

    public SigmobInterstitialShowTask(SigmobInterstitialAdapter adapter, String placementId, Activity activity) {
        this.adapter = adapter;
        this.placementId = placementId;
        this.activity = activity;
    }

    @Override
    public void run() {
        WindInterstitialAd ad = SigmobInterstitialAdapter.getInterstitialAd(adapter);
        // A null instance means no load has stored one, and it counts as not ready.
        if (ad != null && ad.isReady(SigmobInterstitialAdapter.getBlockId(adapter))) {
            ad.show(activity, SigmobInterstitialAdapter.getAdRequest(adapter));
        } else {
            Logger.warn(SigmobInterstitialAdapter.getTag(), "Sigmob: interstitial ad is not ready but call show()");
            // The status is set before the callback fires, so the callback can already see it.
            adapter.status = 5;
            if (SigmobInterstitialAdapter.getCallback(adapter) != null) {
                // The failure names our block id, the same way load failures are reported.
                SigmobInterstitialAdapter.getCallback(adapter).onAdFailed(SigmobInterstitialAdapter.getOurBlockId(adapter),
                        1002, "Sigmob is not ready but call show()");
            }
        }
    }
}

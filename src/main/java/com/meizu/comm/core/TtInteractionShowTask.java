/*
 * Runnable that captures the interstitial adapter, the activity to show in and the block id used
 * for error reports. On run it shows the express ad only if the ad exists and the adapter status
 * is 3; otherwise it sets status 5 and reports code 1002.
 */
package com.meizu.comm.core;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Shows the rendered Toutiao express interstitial; without one (or not status 3) a show failure
 * (1002).
 */
public class TtInteractionShowTask implements Runnable {
    public final ToutiaoInterstitialAdapter owner;
    public final Activity activity;
    public final String blockId;

    public TtInteractionShowTask(ToutiaoInterstitialAdapter owner, Activity activity, String blockId) {
        this.owner = owner;
        this.activity = activity;
        this.blockId = blockId;
    }

    @Override
    public void run() {
        TTNativeExpressAd ad = ToutiaoInterstitialAdapter.getExpressAd(owner);
        // Both checks must pass: an ad object whose adapter has any status other than 3, such as 5
        // after an earlier failure, counts as not ready.
        if (ad != null && owner.getStatus() == 3) {
            ad.showInteractionExpressAd(activity);
        } else {
            Logger.error(ToutiaoInterstitialAdapter.getLogTag(), "Toutiao2.0 is not ready but call show()");
            // The status is set before the callback fires, so a listener that reads the adapter
            // already sees 5.
            owner.status = 5;
            if (ToutiaoInterstitialAdapter.getCallback(owner) != null) {
                ToutiaoInterstitialAdapter.getCallback(owner).onAdFailed(blockId, 1002, "Toutiao2.0 is not ready but call show()");
            }
        }
    }
}

/*
 * Runnable that shows the owner's loaded ad with the given play config and attaches a new
 * KsInteractionListener on each run. A missing or disabled ad, or an exception during show, sets
 * status 5 and reports code 1002 to the callback.
 */
package com.meizu.comm.core;

import com.kwad.sdk.api.KsVideoPlayConfig;

public class KsVideoShowTask implements Runnable {
    public final KsVideoInterstitialAd owner;
    public final KsVideoPlayConfig playConfig;

    public KsVideoShowTask(KsVideoInterstitialAd owner, KsVideoPlayConfig playConfig) {
        this.owner = owner;
        this.playConfig = playConfig;
    }

    @Override
    public void run() {
        // Short-circuit evaluation means isAdEnable is only called on a non-null ad.
        if (owner.videoAd != null && owner.videoAd.isAdEnable()) {
            try {
                // The listener is attached before showing so that the play-start callback is
                // caught. It captures the owner's ids as they are at this moment.
                owner.videoAd.setFullScreenVideoAdInteractionListener(
                        owner.new KsInteractionListener(owner.ourBlockId, owner.thirdBlockId));
                owner.videoAd.showFullScreenVideoAd(owner.activity, this.playConfig);
            } catch (Exception e) {
                Logger.logError(KsVideoInterstitialAd.TAG, "Unknown error : " + e.getMessage());
                owner.status = 5;
                if (owner.callback != null) {
                    owner.callback.onAdFailed(owner.ourBlockId, 1002, "Unknown error : " + e.getMessage());
                }
            }
        } else {
            Logger.logError(KsVideoInterstitialAd.TAG, "Unknown error : KuaiShou Ad is null or disable.");
            owner.status = 5;
            if (owner.callback != null) {
                owner.callback.onAdFailed(owner.ourBlockId, 1002, "Unknown error : KuaiShou Ad is null or disable.");
            }
        }
    }
}

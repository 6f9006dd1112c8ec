/*
 * Runnable that builds a scene from the owner's thirdBlockId parsed as a long and starts a
 * full-screen video load whose results go to a new KsLoadListener.
 */
package com.meizu.comm.core;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

public class KsLoadTask implements Runnable {
    public final KsVideoInterstitialAd owner;

    public KsLoadTask(KsVideoInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // A non-numeric id such as "abc" throws NumberFormatException. It is caught below and
            // leads to status 5 and a failure with code -1.
            KsScene scene = new KsScene.Builder(Long.parseLong(owner.thirdBlockId)).build();
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, owner.new KsLoadListener());
        } catch (Exception e) {
            Logger.logError(KsVideoInterstitialAd.TAG, "Unknown error for load ad: " + e.getMessage());
            owner.status = 5;
            if (owner.callback != null) {
                owner.callback.onAdFailed(owner.ourBlockId, -1, "Ad platform is not available.");
            }
        }
    }
}

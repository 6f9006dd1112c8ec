/*
 * Runnable that shows a Mintegral interstitial through the owner's handler when one exists;
 * otherwise it sets the owner's status to 5 and reports failure 1002 to the owner's listener, if
 * any.
 */
package com.meizu.comm.core;

public class InterstitialShowTask implements Runnable {

    public final MintegralInterstitialAd owner;

    public InterstitialShowTask(MintegralInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (MintegralInterstitialAd.getHandler(owner) != null) {
            MintegralInterstitialAd.getHandler(owner).show();
        }
        else {
            owner.status = 5;
            if (MintegralInterstitialAd.getListener(owner) != null) {
                MintegralInterstitialAd.getListener(owner).onAdFailed(
                        MintegralInterstitialAd.getOurBlockId(owner),
                        1002, "Not ready but call show()"
                );
            }
        }
    }
}

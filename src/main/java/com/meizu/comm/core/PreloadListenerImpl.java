/*
 * Handles the outcome of Mintegral SDK initialization for an interstitial init task. On success it
 * creates the owner ad's handler if none exists and starts preload. On failure it sets the owner's
 * status to 5 and, when a listener is set, reports error code 100104 with the message.
 */
package com.meizu.comm.core;

public class PreloadListenerImpl implements MintegralInitListener {
    public final MintegralInterstitialInitTask owner;

    public PreloadListenerImpl(MintegralInterstitialInitTask owner) {
        this.owner = owner;
    }

    @Override
    public void success() {
        if (MintegralInterstitialAd.getHandler(owner.owner) == null){
            MintegralInterstitialAd.initHandler(owner.owner, owner.activity);
        }
        MintegralInterstitialAd.getHandler(owner.owner).preload();
    }

    @Override
    public void fail(int code, String message) {
        owner.owner.status = 5;
        if (MintegralInterstitialAd.getListener(owner.owner) != null) {
            MintegralInterstitialAd.getListener(owner.owner).onAdFailed(MintegralInterstitialAd.getOurBlockId(owner.owner), 100104, message);
        }
    }
}

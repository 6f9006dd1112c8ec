/*
 * When run, looks up the listener registered for interactionListener.expressAd through
 * ToutiaoExpressNativeAd.getListener and calls its onAdShow if one exists.
 */
package com.meizu.comm.core;

public class AdShowRunnable implements Runnable {
    public final ToutiaoExpressInteractionListener interactionListener;
    public AdShowRunnable(ToutiaoExpressInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void run() {
        if (ToutiaoExpressNativeAd.getListener(interactionListener.expressAd)!=null){
            ToutiaoExpressNativeAd.getListener(interactionListener.expressAd).onAdShow();
        }
    }
}

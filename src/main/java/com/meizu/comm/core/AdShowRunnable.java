package com.meizu.comm.core;

public class AdShowRunnable implements Runnable {
    public final ToutiaoExpressInteractionListener adData;
    public AdShowRunnable(ToutiaoExpressInteractionListener adItem) {
        this.adData = adItem;
    }

    @Override
    public void run() {
        // The listener is looked up twice, so if it is removed between the check and the call this
        // can throw a NullPointerException.
        if (ToutiaoExpressNativeAd.getListener(adData.expressAd)!=null){
            ToutiaoExpressNativeAd.getListener(adData.expressAd).onAdShow();
        }
    }
}

package com.meizu.comm.core;

public class AdShowRunnable implements Runnable {
    public final AdItem adData;
    public AdShowRunnable(AdItem adItem) {
        this.adData = adItem;
    }

    @Override
    public void run() {
        // The listener is looked up twice, so if it is removed between the check and the call this
        // can throw a NullPointerException.
        if (AdListenerRegistry.getListener(adData.expressAd)!=null){
            AdListenerRegistry.getListener(adData.expressAd).onAdShow();
        }
    }
}

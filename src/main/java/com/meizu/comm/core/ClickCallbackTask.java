package com.meizu.comm.core;

public class ClickCallbackTask implements Runnable {
    public final AdItem item;

    public ClickCallbackTask(AdItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        // The listener is looked up once to check and again to call, so it may have changed in
        // between.
        if (AdListenerRegistry.getListener(item.expressAd) != null) {
            AdListenerRegistry.getListener(item.expressAd).onAdClick();
        }
    }
}

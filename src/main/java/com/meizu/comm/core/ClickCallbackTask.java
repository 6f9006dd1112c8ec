package com.meizu.comm.core;

public class ClickCallbackTask implements Runnable {
    public final AdItem adapter;

    public ClickCallbackTask(AdItem adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // The listener is looked up once to check and again to call, so it may have changed in
        // between.
        if (AdListenerRegistry.getListener(adapter.expressAd) != null) {
            AdListenerRegistry.getListener(adapter.expressAd).onAdClick();
        }
    }
}

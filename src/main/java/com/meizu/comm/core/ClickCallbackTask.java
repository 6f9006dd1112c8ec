/*
 * Runnable that forwards a click to the listener registered for the wrapped express ad, doing
 * nothing when that listener is null.
 */
package com.meizu.comm.core;

public class ClickCallbackTask implements Runnable {
    public final ToutiaoExpressInteractionListener item;

    public ClickCallbackTask(ToutiaoExpressInteractionListener item) {
        this.item = item;
    }

    @Override
    public void run() {
        if (ToutiaoExpressNativeAd.getListener(item.expressAd) != null) {
            ToutiaoExpressNativeAd.getListener(item.expressAd).onAdClick();
        }
    }
}

/*
 * Shows the GDT splash ad held by the owner in the given container. If the ad is missing, or
 * showing it throws, the owner's callback is told the ad was dismissed with reason 2 for this
 * block id, so the caller is not left waiting.
 */
package com.meizu.comm.core;

import android.util.Log;
import android.view.ViewGroup;

public class ShowSplashTask implements Runnable {
    public final GdtSplashAd owner;
    public final ViewGroup container;
    public final String blockId;

    public ShowSplashTask(GdtSplashAd owner, ViewGroup container, String blockId) {
        this.owner = owner;
        this.container = container;
        this.blockId = blockId;
    }

    @Override
    public void run() {

        // The splash ad is read again through the owner when the task runs, not when it is built.
        if (GdtSplashAd.getSplashAd(this.owner) != null) {
            try {
                GdtSplashAd.getSplashAd(this.owner).showAd(this.container);
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e(GdtSplashAd.getTag(), "Unknown error: " + e.getLocalizedMessage());
                if (GdtSplashAd.getCallback(owner) != null) {
                    GdtSplashAd.getCallback(owner).onAdsDismissed(blockId, 2);
                }
            }
        } else {
            Log.e(GdtSplashAd.getTag(), "Unknown error: The splash AD object is null.");

            if (GdtSplashAd.getCallback(owner) != null) {
                GdtSplashAd.getCallback(owner).onAdsDismissed(blockId, 2);
            }
        }

    }
}

package com.meizu.comm.core;

import android.util.Log;
import android.view.ViewGroup;

public class ShowSplashTask implements Runnable {
    public final GdtSplashAdapter owner;
    public final ViewGroup container;
    public final String blockId;

    public ShowSplashTask(GdtSplashAdapter owner, ViewGroup container, String blockId) {
        this.owner = owner;
        this.container = container;
        this.blockId = blockId;
    }

    @Override
    public void run() {

        if (GdtSplashAdapter.getSplashAd(this.owner) != null) {
            try {
                GdtSplashAdapter.getSplashAd(this.owner).showAd(this.container);
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e(GdtSplashAdapter.getTag(), "Unknown error: " + e.getLocalizedMessage());
                if (GdtSplashAdapter.getStatusListener(owner) != null) {
                    GdtSplashAdapter.getStatusListener(owner).notifyStatus(blockId, 2);
                }
            }
        } else {
            Log.e(GdtSplashAdapter.getTag(), "Unknown error: The splash AD object is null.");

            if (GdtSplashAdapter.getStatusListener(owner) != null) {
                GdtSplashAdapter.getStatusListener(owner).notifyStatus(blockId, 2);
            }
        }

    }
}

/*
 * Runnable that starts a Baidu splash load into a container: it caps the SDK video cache at 30 MB,
 * reports event "03" for the adapter, then builds a SplashAd and stores it on the adapter.
 */
package com.meizu.comm.core;

import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;

public class BaiduSplashLoadTask implements Runnable {
    public final BaiduSplashAdapter owner;
    public final ViewGroup container;
    public final String slotId;

    public BaiduSplashLoadTask(BaiduSplashAdapter owner, ViewGroup container, String slotId) {
        this.owner = owner;
        this.container = container;
        this.slotId = slotId;
    }

    @Override
    public void run() {
        SplashAd.setMaxVideoCacheCapacityMb(30);
        BaiduSplashAdapter.reportEvent(owner, "03");
        // The adapter's own listener is passed in, so the SDK's splash callbacks reach the
        // adapter.
        BaiduSplashAdapter.setSplashAd(owner, new SplashAd(container.getContext(), container,
                BaiduSplashAdapter.getListener(owner), slotId, true));
    }
}

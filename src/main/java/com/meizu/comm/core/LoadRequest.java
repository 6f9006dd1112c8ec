package com.meizu.comm.core;

import com.meizu.ads.AdSlot;

/**
 * One load of an express native block: the slot, the listener that gets AdEvent 1 (the ads) or
 * 2 (the error), and how many platforms it went to.
 */
public class LoadRequest {
    /**
     * The slot and listener are fixed for the life of the request. Only the platform count
     * changes.
     */
    private final AdSlot adSlot;
    private final AdEventListener listener;
    /**
     * Zero until setPlatformCount is called.
     */
    private int platformCount;

    public LoadRequest(AdSlot adSlot, AdEventListener listener) {
        this.adSlot = adSlot;
        this.listener = listener;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public AdEventListener getListener() {
        return listener;
    }

    public int getPlatformCount() {
        return platformCount;
    }

    public void setPlatformCount(int platformCount) {
        this.platformCount = platformCount;
    }
}

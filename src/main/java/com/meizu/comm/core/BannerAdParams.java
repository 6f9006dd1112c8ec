/*
 * Holds the inputs of one banner ad request: the ad object, host activity, container view, slot
 * and listener, plus the block id copied from the slot at construction. Equality and hashing use
 * only that block id. So in a hash set or map, two requests for the same block collapse into one
 * entry even when their activity, container or listener differ.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.meizu.ads.AdSlot;
import com.meizu.ads.banner.BannerAd;
import com.meizu.ads.banner.BannerAdListener;

import java.util.Objects;

public final class BannerAdParams {

    public BannerAd bannerAd;
    public Activity activity;
    public ViewGroup container;
    public AdSlot adSlot;
    public BannerAdListener listener;
    public String blockId;

    public BannerAdParams(BannerAd bannerAd, Activity activity, ViewGroup container, AdSlot adSlot, BannerAdListener listener) {
        this.bannerAd = bannerAd;
        this.activity = activity;
        this.container = container;
        this.adSlot = adSlot;
        // Read once here, so a null adSlot throws NullPointerException at construction.
        // Reassigning adSlot later does not change blockId or how this object compares.
        this.blockId = adSlot.getBlockId();
        this.listener = listener;
    }


    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public BannerAdListener getListener() {
        return listener;
    }

    public String getBlockId() {
        return blockId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o != null) {
            Class clazz = o.getClass();
            if (BannerAdParams.class == clazz) {
               BannerAdParams instance = (BannerAdParams) o;
               return this.blockId.equals(instance.blockId);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(blockId);
    }
}

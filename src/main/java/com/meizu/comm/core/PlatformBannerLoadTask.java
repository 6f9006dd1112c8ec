/*
 * Runnable that starts a Toutiao express banner load. It measures the container, gets an ad
 * manager for the adapter's app key and SDK app id, and, if one is returned, creates and stores a
 * TTAdNative for the activity, requests a banner with the adapter's slot and a new
 * ToutiaoAdListener, and reports event "03". With no manager it reports status 12 and nothing is
 * requested.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;

public class PlatformBannerLoadTask implements Runnable {
    public final ToutiaoBannerAdapter owner;
    public final ViewGroup container;
    public final Activity activity;

    public PlatformBannerLoadTask(ToutiaoBannerAdapter owner, ViewGroup container, Activity activity) {
        this.owner = owner;
        this.container = container;
        this.activity = activity;
    }
    @Override
    public void run() {
        // The width and height logged next are read after this measurement.
        ToutiaoBannerAdapter.measureView(owner, container);
        Logger.debug(ToutiaoBannerAdapter.getTag(), "BannerWidth: " + ToutiaoBannerAdapter.getViewWidth(owner) + ", BannerHeight: " + ToutiaoBannerAdapter.getViewHeight(owner));
        ToutiaoBannerAdapter.setAdManager(owner, ToutiaoSdkManager.getAdManager(owner.getAppKey(),
                ToutiaoBannerAdapter.getSdkAppId(owner), activity.getApplicationContext()));
        if (ToutiaoBannerAdapter.getAdManager(owner) != null) {
            TTAdNative ttAdNative = ToutiaoBannerAdapter.getAdManager(owner).createAdNative(activity); //baseContext is activity
            ToutiaoBannerAdapter.setAdNative(owner, ttAdNative);
            ToutiaoBannerAdapter.getAdNative(owner).loadBannerExpressAd(
                    ToutiaoBannerAdapter.buildAdSlot(owner), owner.new ToutiaoAdListener());
            owner.reportAd("03");
        }else{
            owner.reportStatus(12, "Ad platform is not available.");
        }
    }
}

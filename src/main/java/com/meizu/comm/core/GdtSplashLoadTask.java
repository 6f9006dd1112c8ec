/*
 * Creates the GDT splash ad for its owner, using the owner's custom view when there is one, and
 * fetches the ad without showing it.
 */
package com.meizu.comm.core;

import android.view.View;

import com.qq.e.ads.splash.SplashAD;

public class GdtSplashLoadTask implements Runnable {
    public final GdtSplashAd owner;

    public GdtSplashLoadTask(GdtSplashAd owner) {
        this.owner = owner;

    }

    @Override
    public void run() {
        // Any failure while registering the app key is swallowed, so the splash ad is still
        // created.
        try {
            // 加载前调用注册方法
            GdtSdkHelper.init(GdtSplashAd.getActivity(owner), GdtSplashAd.getAppKey(owner));
        } catch (Throwable e) {
        }

        if (null != owner.view) {
            // Custom skip view
            owner.view.setVisibility(View.VISIBLE);
            GdtSplashAd.setSplashAd(owner, new SplashAD(GdtSplashAd.getActivity(owner), owner.view, GdtSplashAd.getThirdBlockId(owner), GdtSplashAd.getSplashListener(owner), 4500));
        } else {
            GdtSplashAd.setSplashAd(owner, new SplashAD(GdtSplashAd.getActivity(owner), GdtSplashAd.getThirdBlockId(owner), GdtSplashAd.getSplashListener(owner), 4500));
        }

        // fetchAdOnly loads the ad without displaying it; showing is left to the owner.
        GdtSplashAd.getSplashAd(owner).fetchAdOnly();

    }
}

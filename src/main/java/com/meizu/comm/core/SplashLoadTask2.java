package com.meizu.comm.core;

import android.view.View;

import com.qq.e.ads.splash.SplashAD;

public class SplashLoadTask2 implements Runnable {
    public final GdtSplashAdapter owner;

    public SplashLoadTask2(GdtSplashAdapter owner) {
        this.owner = owner;

    }

    @Override
    public void run() {
        try {
            // 加载前调用注册方法
            GdtSdkHelper.register(GdtSplashAdapter.getActivity(owner), GdtSplashAdapter.getAppKey(owner));
        } catch (Throwable e) {
        }

        if (null != owner.skipView) {
            // Custom skip view
            owner.skipView.setVisibility(View.VISIBLE);
            GdtSplashAdapter.setSplashAd(owner, new SplashAD(GdtSplashAdapter.getActivity(owner), owner.skipView, GdtSplashAdapter.getPosId(owner), GdtSplashAdapter.getAdListener(owner), 4500));
        } else {
            GdtSplashAdapter.setSplashAd(owner, new SplashAD(GdtSplashAdapter.getActivity(owner), GdtSplashAdapter.getPosId(owner), GdtSplashAdapter.getAdListener(owner), 4500));
        }

        GdtSplashAdapter.getSplashAd(owner).fetchAdOnly();

    }
}

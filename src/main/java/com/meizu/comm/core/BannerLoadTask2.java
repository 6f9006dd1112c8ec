package com.meizu.comm.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;

public class BannerLoadTask2 implements Runnable {
    public final GdtPlatform owner;
    public final Activity activity;

    public BannerLoadTask2(GdtPlatform owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        GdtSdkHelper.init(activity, owner.getAppId());

        if (GdtPlatform.getBannerView(owner) != null) {
            if (GdtPlatform.getBannerView(owner).getParent() instanceof ViewGroup) {
                ((ViewGroup) GdtPlatform.getBannerView(owner).getParent()).removeView(GdtPlatform.getBannerView(owner));
            }
            GdtPlatform.getBannerView(owner).destroy();
        }

        GdtPlatform.setBannerView(owner, new UnifiedBannerView(activity, owner.getPosId(), owner.new BannerListener()));

        GdtPlatform.getBannerView(owner).setDownConfirmPolicy(DownAPPConfirmPolicy.Default);
        if (GdtPlatform.shouldConfirmDownload(owner)) {
            GdtPlatform.getBannerView(owner).setDownloadConfirmListener(GdtSdkHelper.downloadConfirmListener);
        }

        GdtPlatform.getBannerView(owner).loadAD();
    }
}

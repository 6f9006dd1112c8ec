/*
 * Runs on the main looper for GdtBannerAd.load. It registers the app id with GdtSdkHelper,
 * destroys any earlier banner, then creates a new UnifiedBannerView with a fresh listener and
 * starts loading it. The download-confirm listener is attached only when the owner's config asked
 * for it.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;

public class GdtBannerLoadTask implements Runnable {
    public final GdtBannerAd owner;
    public final Activity activity;

    public GdtBannerLoadTask(GdtBannerAd owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        GdtSdkHelper.init(activity, owner.getAppId());

        // An earlier banner is detached and destroyed before it is replaced, without the close
        // report that releaseBanner would make.
        if (GdtBannerAd.getBannerView(owner) != null) {
            if (GdtBannerAd.getBannerView(owner).getParent() instanceof ViewGroup) {
                ((ViewGroup) GdtBannerAd.getBannerView(owner).getParent()).removeView(GdtBannerAd.getBannerView(owner));
            }
            GdtBannerAd.getBannerView(owner).destroy();
        }

        GdtBannerAd.setBannerView(owner, new UnifiedBannerView(activity, owner.getPosId(), owner.new BannerListener()));

        GdtBannerAd.getBannerView(owner).setDownConfirmPolicy(DownAPPConfirmPolicy.Default);
        if (GdtBannerAd.shouldConfirmDownload(owner)) {
            GdtBannerAd.getBannerView(owner).setDownloadConfirmListener(GdtSdkHelper.downloadConfirmListener);
        }

        GdtBannerAd.getBannerView(owner).loadAD();
    }
}

package com.meizu.comm.core;

import android.app.Activity;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

/**
 * Baidu banner events. As the SDK listener: ready 11, failed 12, shown 13, clicked 15. As the
 * close listener of the banner container (built with the load task): the tap on its close button
 * releases the ad (16).
 */
public class BaiduBannerListener implements AdViewListener, BannerCloseCallback {
    public final BaiduBannerAd banner;
    public final Activity activity;

    public BaiduBannerListener(BaiduBannerAd banner, Activity activity) {
        this.banner = banner;
        this.activity = activity;
    }

    /**
     * The load task passes this listener to the container as its close listener.
     */
    public BaiduBannerListener(BaiduBannerLoadTask task) {
        this(task.banner, task.activity);
    }

    @Override
    public void onAdReady(AdView adView) {
        Logger.debug(BaiduBannerAd.LOG_TAG, "onAdReady");
        banner.reportAd("04");
        banner.setStatus(11);
    }

    @Override
    public void onAdFailed(String reason) {
        Logger.warn(BaiduBannerAd.LOG_TAG, "onAdFailed: " + reason);
        // No reportAd call here; the failure reason goes along with status 12.
        banner.reportStatus(12, reason);
    }

    @Override
    public void onAdShow() {
        Logger.debug(BaiduBannerAd.LOG_TAG, "onAdShow");
        banner.reportAd("05");
        banner.setStatus(13);
    }

    @Override
    public void onAdClick() {
        Logger.debug(BaiduBannerAd.LOG_TAG, "onAdClick");
        banner.reportAd("06");
        banner.setStatus(15);
    }

    @Override
    public void onAdClose() {
        Logger.debug(BaiduBannerAd.LOG_TAG, "close button clicked");
        // The close tap releases the ad without a status change or event from this listener.
        banner.releaseAd();
    }
}

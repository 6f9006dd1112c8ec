/*
 * Forwards Toutiao express banner callbacks to ToutiaoBannerAdapter. Each success event reports
 * its event code through reportAd and then sets the matching status: 04 with 11, 05 with 13, 06
 * with 15. A render failure goes instead through reportStatus with the SDK message.
 */
package com.meizu.comm.core;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Toutiao express banner events: render success keeps the view and marks the ad loaded (11),
 * render failure 12, shown 13, clicked 15.
 */
public class BannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final ToutiaoBannerAdapter owner;

    public BannerInteractionListener(ToutiaoBannerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onAdClicked(View view, int type) {
        Logger.debug(ToutiaoBannerAdapter.LOG_TAG, "onAdClicked, type " + type);
        owner.reportAd("06");
        owner.setStatus(15);
    }

    @Override
    public void onAdShow(View view, int type) {
        Logger.debug(ToutiaoBannerAdapter.LOG_TAG, "onAdShow, type " + type);
        owner.reportAd("05");
        owner.setStatus(13);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        Logger.warn(ToutiaoBannerAdapter.LOG_TAG, "onRenderFail, code " + code + ", msg " + msg);
        // No reportAd here: a render failure sends status 12 with the message, and bannerView
        // keeps whatever it held before.
        owner.reportStatus(12, msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Logger.debug(ToutiaoBannerAdapter.LOG_TAG, "onRenderSuccess, " + width + " x " + height);
        // The rendered view is stored before the event report and status 11, so it is already in
        // place when the loaded status is set.
        owner.bannerView = view;
        owner.reportAd("04");
        owner.setStatus(11);
    }
}

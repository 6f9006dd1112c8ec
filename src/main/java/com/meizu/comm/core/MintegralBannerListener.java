/*
 * Maps each Mintegral banner callback to an event report and a numeric status on the adapter. A
 * load failure goes through reportStatus with the SDK's message and sends no event code.
 */
package com.meizu.comm.core;

import com.mintegral.msdk.out.BannerAdListener;

/**
 * Mintegral banner events: loaded 11, failed 12, impression 13, clicked 15; its close button
 * releases the banner (16).
 */
public class MintegralBannerListener implements BannerAdListener {
    public final MintegralBannerAdapter adapter;

    public MintegralBannerListener(MintegralBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadFailed(String message) {
        Logger.warn(MintegralBannerAdapter.getLogTag(), "onLoadFailed: " + message);
        adapter.reportStatus(12, message);
    }

    @Override
    public void onLoadSuccess() {
        Logger.debug(MintegralBannerAdapter.getLogTag(), "onLoadSuccess");
        // Only a successful load sets the loaded flag; a failure leaves it as it was.
        MintegralBannerAdapter.setLoaded(adapter, true);
        adapter.reportAd("04");
        adapter.setStatus(11);
    }

    @Override
    public void onLogImpression() {
        Logger.debug(MintegralBannerAdapter.getLogTag(), "onLogImpression");
        // An impression and a click each report their event code before updating the status.
        adapter.reportAd("05");
        adapter.setStatus(13);
    }

    @Override
    public void onClick() {
        Logger.debug(MintegralBannerAdapter.getLogTag(), "onClick");
        adapter.reportAd("06");
        adapter.setStatus(15);
    }

    @Override
    public void onCloseBanner() {
        Logger.debug(MintegralBannerAdapter.getLogTag(), "onCloseBanner");
        // Closing sends no event code and sets no status; the adapter releases the banner instead.
        MintegralBannerAdapter.releaseBanner(adapter);
    }
}

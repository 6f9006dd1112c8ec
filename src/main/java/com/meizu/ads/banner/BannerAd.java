/*
 * Wraps a BannerAdAgency created with this object, the activity, container, slot and listener.
 * loadAd, showAd and destroy each forward to one agency call: showAd to chooseAndShow and destroy
 * to release.
 */
package com.meizu.ads.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.meizu.ads.AdSlot;
import com.meizu.comm.core.BannerAdAgency;

/**
 * Banner 广告：load 之后 onAdLoaded 回调时调用 show，广告显示在传入的 container 中。
 */
public class BannerAd {
    private final BannerAdAgency agency;

    public BannerAd(Activity activity, ViewGroup container, AdSlot adSlot, BannerAdListener listener) {
        this.agency = new BannerAdAgency(this, activity, container, adSlot, listener);
    }

    public void loadAd() {
        agency.loadAd();
    }

    public void showAd() {
        agency.chooseAndShow();
    }

    public void destroy() {
        agency.release();
    }

    /**
     * Both nested listeners report by our block id, unlike BannerAdListener, whose callbacks carry
     * no id.
     */
    public interface AdLoadListener {
        void onAdLoadFailed(String ourBlockId, int errorCode, String message);

        void onAdLoaded(String ourBlockId);
    }

    public interface AdInteractionListener {
        void onAdClicked(String ourBlockId);

        void onAdClose(String ourBlockId);

        void onAdDisplay(String ourBlockId);

        void onAdError(String ourBlockId, int errorCode, String message);
    }
}

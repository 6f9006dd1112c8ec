/*
 * Declares six banner callbacks; the error and no-ad ones carry a code and message.
 */
package com.meizu.ads.banner;

/**
 * Banner 广告回调
 */
public interface BannerAdListener {
    void onAdLoaded();

    void onNoAd(int code, String message);

    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onAdError(int code, String message);
}

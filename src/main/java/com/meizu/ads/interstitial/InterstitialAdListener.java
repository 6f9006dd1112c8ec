package com.meizu.ads.interstitial;

/**
 * Events of an interstitial placement (InterstitialAdAgency); each call carries the placement id.
 */
public interface InterstitialAdListener {
    void onAdLoadSuccess(String placeId);

    /**
     * The only callback that carries no placement id, just a code and a message.
     */
    void onAdError(int code, String message);

    void onAdShowed(String placeId);

    void onAdClicked(String placeId);

    void onInterstitialAdShowComplete(String placeId);
}

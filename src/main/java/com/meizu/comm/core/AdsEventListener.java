/*
 * Declares the splash event callbacks. Every one except onTick names the placement it concerns;
 * onAdsDismissed and onAdsFailure also carry an int code, and the failure a message.
 */
package com.meizu.comm.core;

/**
 * Callbacks between a splash platform adapter, the dispatcher and the strategy.
 */
public interface AdsEventListener {
    void onAdsLoaded(String placementId);

    void onAdsReady(String placementId);

    void onAdsPresent(String placementId);

    void onAdsExposed(String placementId);

    void onAdsClick(String placementId);

    void onTick(long millisUntilFinished);

    void onAdsDismissed(String placementId, int code);

    void onAdsClosed(String placementId);

    void onAdsTimeout(String placementId);

    void onAdsFailure(String placementId, int code, String message);
}

package com.meizu.ads.splash;

/**
 * Callbacks of a splash ad, delivered on the main thread.
 */
public interface SplashAdListener {
    /**
     * The splash ad could not be loaded or shown.
     * @param code error code
     * @param message error message
     */
    void onAdError(int code, String message);

    /**
     * The ad is loaded and about to show.
     */
    void onAdReady();

    /**
     * The ad is shown in the container.
     */
    void onAdPresent();

    /**
     * The ad was clicked.
     */
    void onAdClicked();

    /**
     * Countdown of the splash ad.
     * @param millisUntilFinished time left in milliseconds
     */
    void onAdTick(long millisUntilFinished);

    /**
     * The ad is closed (skipped, timed over or dismissed).
     * @param code 0 closed, 1 closed while the splash activity was in the background, 2 show failed
     */
    void onAdClosed(int code);
}

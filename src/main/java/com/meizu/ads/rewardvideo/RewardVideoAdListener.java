package com.meizu.ads.rewardvideo;

/**
 * Callbacks of a reward video ad, delivered on the main thread.
 */
public interface RewardVideoAdListener {
    /**
     * The ad could not be loaded or shown.
     * @param code error code
     * @param message error message
     */
    void onAdError(int code, String message);

    /**
     * An ad of the block is loaded and ready to show.
     */
    void onAdLoaded();

    /**
     * The video started to play.
     */
    void onVideoStart();

    /**
     * The ad was clicked.
     */
    void onAdClicked();

    /**
     * The video was watched to its end: give the user the reward. onAdClosed follows.
     */
    void onReward();

    /**
     * The ad is closed.
     */
    void onAdClosed();

    /**
     * The video could not be played.
     * @param code error code
     * @param message error message
     */
    void onVideoError(int code, String message);
}

package com.meizu.comm.core;

/**
 * What a reward video adapter reports to its caller; the agency's PlatformWrapper implements it.
 */
public interface RewardVideoAdapterListener {
    void onAdLoaded(String blockId);

    void onAdLoadFailed(String blockId, int code, String msg);

    void onAdClicked(String blockId);

    void onAdShowStart(String blockId, String platform);

    /**
     * rewarded says whether the reward was earned. The Sigmob adapter passes true only when the
     * video was watched to its end.
     */
    void onAdClosed(String blockId, boolean rewarded);

    void onAdPlayFailed(String blockId);

    /**
     * @param state 1 playing, 2 play failed
     */
    void onPlaybackState(int state);
}

package com.meizu.comm.core;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;

/**
 * Show was called before the agency had a config: tells the caller to load first. The show's
 * other refusals extend it with their own code and message, as InterstitialAdAgency.show has them.
 */
public class ShowErrorTask implements Runnable {
    public final RewardVideoAdAgency owner;
    public final String blockId;
    public final int code;
    public final String message;

    public ShowErrorTask(RewardVideoAdAgency owner, String blockId) {
        // This is the default refusal: the SDK-not-initialized code, used when show has no config
        // yet.
        this(owner, blockId, InterstitialErrorCodes.AdErrorCode.AD_ERROR_SDK_NOT_INITIALIZED,
                "Reward video ad is not loaded, please call loadAd() first.");
    }

    public ShowErrorTask(RewardVideoAdAgency owner, String blockId, int code, String message) {
        this.owner = owner;
        this.blockId = blockId;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // The listener is looked up by block id when the task runs, not when it is made. If none
        // is registered, nothing is reported.
        RewardVideoAdListener listener = (RewardVideoAdListener) RewardVideoAdAgency.getListeners(owner).get(blockId);
        if (listener != null) {
            listener.onAdError(code, message);
        }
    }
}

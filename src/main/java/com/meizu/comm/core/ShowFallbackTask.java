package com.meizu.comm.core;

/**
 * Show was called while the block is neither loaded nor ready.
 */
public class ShowFallbackTask extends ShowErrorTask {
    public ShowFallbackTask(RewardVideoAdAgency owner, String blockId) {
        // This uses the cache-not-found code with a message asking for a load first.
        super(owner, blockId, InterstitialErrorCodes.AdErrorCode.AD_ERROR_CACHE_NOT_FOUND, "Please call the #loadAd method first!");
    }
}

package com.meizu.comm.core;

/**
 * Show found no ready platform under its daily limit.
 */
public class NoReadyPlatformTask extends ShowErrorTask {
    /**
     * Always reports AD_ERROR_SHOW_FAILURE with the same message; only the block id differs.
     */
    public NoReadyPlatformTask(RewardVideoAdAgency owner, String blockId) {
        super(owner, blockId, InterstitialErrorCodes.AdErrorCode.AD_ERROR_SHOW_FAILURE, "No available platform.");
    }
}

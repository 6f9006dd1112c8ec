package com.meizu.comm.core;

/**
 * The frequency limiter refused the show; nothing plays.
 */
public class PlatformLoadTask extends ShowErrorTask {
    /**
     * The duplicate-show code reaches the block's listener through ShowErrorTask.run.
     */
    public PlatformLoadTask(RewardVideoAdAgency owner, String blockId) {
        super(owner, blockId, InterstitialErrorCodes.AdErrorCode.AD_ERROR_DUPLICATE_SHOW_FAILURE, "Show too frequently, please try again later.");
    }
}

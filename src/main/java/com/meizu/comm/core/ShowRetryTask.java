package com.meizu.comm.core;

/**
 * Show found the block not ready.
 */
public class ShowRetryTask extends ShowErrorTask {
    public ShowRetryTask(RewardVideoAdAgency owner, String blockId) {
        // This code is the plain number 600101, not an InterstitialErrorCodes constant.
        super(owner, blockId, 600101, "No ad cached or ad is expired.");
    }
}

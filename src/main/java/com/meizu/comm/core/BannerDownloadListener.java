/*
 * Receives the Toutiao SDK's download state changes for a banner's promoted app and writes each
 * one to the verbose log under the banner adapter's tag. No status change, event report or
 * callback follows, so downloads never affect the banner's ad state.
 */
package com.meizu.comm.core;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * Download progress of a Toutiao banner's app; only logged.
 */
public class BannerDownloadListener implements TTAppDownloadListener {
    public final ToutiaoBannerAdapter owner;

    public BannerDownloadListener(ToutiaoBannerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onIdle() {
        Logger.verbose(ToutiaoBannerAdapter.LOG_TAG, "onIdle");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
        // Progress is logged as current/total bytes, for example 512/2048, followed by the app
        // name; the file name is not logged.
        Logger.verbose(ToutiaoBannerAdapter.LOG_TAG, "onDownloadActive: " + currentBytes + "/" + totalBytes + ", " + appName);
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
        Logger.verbose(ToutiaoBannerAdapter.LOG_TAG, "onDownloadPaused: " + currentBytes + "/" + totalBytes + ", " + appName);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
        // A failed download is logged at verbose level like progress and is not reported as an ad
        // failure.
        Logger.verbose(ToutiaoBannerAdapter.LOG_TAG, "onDownloadFailed: " + currentBytes + "/" + totalBytes + ", " + appName);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        // Completion carries only the total size, so that is the only byte count logged.
        Logger.verbose(ToutiaoBannerAdapter.LOG_TAG, "onDownloadFinished: " + totalBytes + ", " + appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        // Installation is logged with the app name only.
        Logger.verbose(ToutiaoBannerAdapter.LOG_TAG, "onInstalled: " + appName);
    }
}

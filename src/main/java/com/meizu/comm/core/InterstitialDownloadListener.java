/*
 * Each callback writes one debug line under the Toutiao interstitial adapter's tag and changes no
 * ad state or report.
 */
package com.meizu.comm.core;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/** Download progress of a Toutiao interstitial's app (logged only). */
public class InterstitialDownloadListener implements TTAppDownloadListener {
    public final ToutiaoInterstitialAdapter owner;

    public InterstitialDownloadListener(ToutiaoInterstitialAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onIdle() {
        Logger.debug(ToutiaoInterstitialAdapter.getLogTag(), "download idle");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
        // Progress is logged as current over total bytes, e.g. 512/2048 when halfway; the file
        // name is not logged.
        Logger.debug(ToutiaoInterstitialAdapter.getLogTag(), "downloading " + appName + ": " + currentBytes + "/" + totalBytes);
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
        // The pause, failure, finish and install lines name only the app, not the byte counts or
        // the file.
        Logger.debug(ToutiaoInterstitialAdapter.getLogTag(), "download paused " + appName);
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
        Logger.debug(ToutiaoInterstitialAdapter.getLogTag(), "download failed " + appName);
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Logger.debug(ToutiaoInterstitialAdapter.getLogTag(), "download finished " + appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        Logger.debug(ToutiaoInterstitialAdapter.getLogTag(), "installed " + appName);
    }
}

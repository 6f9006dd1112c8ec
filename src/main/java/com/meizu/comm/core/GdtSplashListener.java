/*
 * Receives the SDK's SplashADListener callbacks for one GdtSplashAd. It reports an event code
 * through the owner, "04" on load, "05" on present, "06" on click and "07" on dismiss, then
 * forwards to the owner's AdsEventListener with its ourBlockId. Each forward checks first that a
 * callback is set. A missing ad goes to reportFailure instead.
 */
package com.meizu.comm.core;

import android.annotation.SuppressLint;
import android.view.View;

import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GdtSplashListener implements SplashADListener {
    public final GdtSplashAd owner;

    public GdtSplashListener(GdtSplashAd owner) {
        this.owner = owner;
    }

    @Override
    public void onADExposure() {
        Logger.logDebug(GdtSplashAd.getTag(), "GDT splash ad on exposure.");
    }

    @Override
    public void onADPresent() {
        Logger.logDebug(GdtSplashAd.getTag(), "onADPresent");
        GdtSplashAd.reportEvent(owner, "05");

        // view is inherited from the owner's base class. It is made visible only once the SDK
        // reports the ad as presented.
        if (owner.view != null) {
            owner.view.setVisibility(View.VISIBLE);
        }

        if (GdtSplashAd.getCallback(owner) != null) {
            GdtSplashAd.getCallback(owner).onAdsPresent(GdtSplashAd.getOurBlockId(owner));
        }
    }

    /**
     * 点击回调
     */
    @Override
    public void onADClicked() {
        Logger.logDebug(GdtSplashAd.getTag(), "onADClicked");
        GdtSplashAd.reportEvent(owner, "06");
        if (GdtSplashAd.getCallback(owner) != null) {
            GdtSplashAd.getCallback(owner).onAdsClick(GdtSplashAd.getOurBlockId(owner));
        }
    }

    /**
     * 倒计时回调
     *
     * @param millisUntilFinished 广告剩余展示时间
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Logger.logVerbose(GdtSplashAd.getTag(), millisUntilFinished + "");
        if (GdtSplashAd.getCallback(owner) != null) {
            GdtSplashAd.getCallback(owner).onTick(millisUntilFinished);
        }
    }

    @Override
    public void onADDismissed() {
        Logger.logDebug(GdtSplashAd.getTag(), "onADDismissed");
        GdtSplashAd.reportEvent(owner, "07");
        if (GdtSplashAd.getCallback(owner) != null) {
            // Dismissal is always forwarded with 0 as its second argument.
            GdtSplashAd.getCallback(owner).onAdsDismissed(GdtSplashAd.getOurBlockId(owner), 0);
        }
    }

    /**
     * 加载回调
     */
    @Override
    public void onADLoaded(long expireTimestamp) {
        Logger.logDebug(GdtSplashAd.getTag(), "onADLoaded : " + expireTimestamp);
        GdtSplashAd.reportEvent(owner, "04");
        // The download confirm listener is attached after loading, and only when a SplashAD exists
        // and setConfig saw typeId 1000.
        if (GdtSplashAd.getSplashAd(owner) != null && GdtSplashAd.shouldConfirmDownload(owner)) {
            GdtSplashAd.getSplashAd(owner).setDownloadConfirmListener(GdtSdkHelper.downloadConfirmListener);
        }
        if (GdtSplashAd.getCallback(owner) != null) {
            // Loaded and ready are sent back to back, so the ad counts as ready as soon as it is
            // loaded.
            GdtSplashAd.getCallback(owner).onAdsLoaded(GdtSplashAd.getOurBlockId(owner));
            GdtSplashAd.getCallback(owner).onAdsReady(GdtSplashAd.getOurBlockId(owner));
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onNoAD(AdError adError) {
        Logger.logDebug(GdtSplashAd.getTag(), adError.getErrorCode() + "   " + adError.getErrorMsg());
        // The SDK error is wrapped under code 10001. For example, code 42 with message "x" becomes
        // "[42 : x]".
        GdtSplashAd.reportFailure(owner,
            GdtSplashAd.getOurBlockId(owner),
            10001,
            String.format("[%d : %s]", adError.getErrorCode(), adError.getErrorMsg()));
    }


}

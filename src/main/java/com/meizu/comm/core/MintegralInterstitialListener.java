/*
 * Maps Mintegral interstitial callbacks to the owner's status, its event reports and its listener.
 * A successful load sets status 3, reports "04" and signals onCacheReady. A failed load sets 5 and
 * passes 100102 with the SDK's message. A successful show sets 4, reports "05" and names the
 * platform as "Mintegral". A failed show sets 5 and passes 1002. When getListener returns null,
 * only the status and the reports change.
 */
package com.meizu.comm.core;

import com.mintegral.msdk.out.InterstitialListener;

public class MintegralInterstitialListener implements InterstitialListener {
    public final MintegralInterstitialAd owner;

    public MintegralInterstitialListener(MintegralInterstitialAd owner) {
        this.owner = owner;
    }

    @Override
    public void onInterstitialShowSuccess() {
        Logger.info(MintegralInterstitialAd.getTag(), "#onInterstitialShowSuccess");
        owner.status = 4;
        MintegralInterstitialAd.reportEvent(owner, "05");
        if (MintegralInterstitialAd.getListener(owner) != null) {
            MintegralInterstitialAd.getListener(owner).onAdShow(MintegralInterstitialAd.getOurBlockId(owner), "Mintegral");
        }
    }

    @Override
    public void onInterstitialShowFail(String msg) {
        Logger.info(MintegralInterstitialAd.getTag(), "#onInterstitialShowFail: " + msg);
        // A failed show sends no event code, and it uses 1002 rather than the 100102 used for load
        // failures.
        owner.status = 5;
        if (MintegralInterstitialAd.getListener(owner) != null) {
            MintegralInterstitialAd.getListener(owner).onAdFailed(MintegralInterstitialAd.getOurBlockId(owner), 1002, msg);
        }
    }

    @Override
    public void onInterstitialLoadSuccess() {
        Logger.info(MintegralInterstitialAd.getTag(), "#onInterstitialLoadSuccess");
        owner.status = 3;
        MintegralInterstitialAd.reportEvent(owner, "04");
        if (MintegralInterstitialAd.getListener(owner) != null) {
            MintegralInterstitialAd.getListener(owner).onCacheReady(MintegralInterstitialAd.getOurBlockId(owner));
        }
    }

    @Override
    public void onInterstitialLoadFail(String msg) {
        Logger.info(MintegralInterstitialAd.getTag(), "#onInterstitialLoadFail: " + msg);
        owner.status = 5;
        if (MintegralInterstitialAd.getListener(owner) != null) {
            MintegralInterstitialAd.getListener(owner).onAdFailed(MintegralInterstitialAd.getOurBlockId(owner), 100102, msg);
        }
    }

    @Override
    public void onInterstitialAdClick() {
        Logger.info(MintegralInterstitialAd.getTag(), "#onInterstitialAdClick");
        // Clicks and closes report "06" and "07" but leave the status unchanged.
        MintegralInterstitialAd.reportEvent(owner, "06");
        if (MintegralInterstitialAd.getListener(owner) != null) {
            MintegralInterstitialAd.getListener(owner).onAdClick(MintegralInterstitialAd.getOurBlockId(owner));
        }
    }

    @Override
    public void onInterstitialClosed() {
        Logger.info(MintegralInterstitialAd.getTag(), "#onInterstitialClosed");
        MintegralInterstitialAd.reportEvent(owner, "07");
        if (MintegralInterstitialAd.getListener(owner) != null) {
            MintegralInterstitialAd.getListener(owner).onAdClose(MintegralInterstitialAd.getOurBlockId(owner));
        }
    }
}

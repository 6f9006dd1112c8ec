/*
 * Handles the Mintegral native load and interaction callbacks for the adapter that
 * MintegralLoadCallback holds. Loaded campaigns are each wrapped in a MintegralNativeAdInstance,
 * stored on the adapter, and announced with AdEvent type 1. An empty result or a load error sets
 * status 5 and sends type 2 with its own error code. Impressions and clicks go to the per-campaign
 * interaction listeners kept in the adapter's map.
 */
package com.meizu.comm.core;

import com.meizu.ads.nativead2.ExpressNativeAd;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.Frame;
import com.mintegral.msdk.out.NativeListener;

import java.util.ArrayList;
import java.util.List;

public class MintegralNativeAdListener implements NativeListener.NativeAdListener {

  public final MintegralLoadCallback owner;

  public MintegralNativeAdListener(MintegralLoadCallback owner) {
    this.owner = owner;
  }

  @Override
  public void onAdLoaded(List<Campaign> list, int template) {
    // A null or empty campaign list counts as a failure with code 100105, even though the SDK
    // reported success.
    if (list == null || list.size() <= 0) {
      Logger.logError(MintegralExpressNativeAdAdapter.getTag(), "[TouTiao] " + "load express native ad success, but ad instance list is empty");
      owner.adapter.setStatus(5);
      if (owner.listener != null) {
        owner.listener.onEvent(
            new AdEvent(2,
                new PlatformError(100105, "Third-party ad platform load ad success, but ad data list is empty."))
        );
      }
    } else {
      // The status moves to 3, the "04" load event is reported, and then the status moves to 4
      // before the ads are built.
      owner.adapter.setStatus(3);
      owner.adapter.reportEvent("04");
      owner.adapter.setStatus(4);
      // One wrapper is made per campaign, in list order, so the adapter's ad list has the same
      // size as the SDK list.
      List<ExpressNativeAd> adList = new ArrayList<>(list.size());
      for (Campaign ad : list) {
        adList.add(new MintegralNativeAdInstance(owner.adapter, ad, owner.adapter));
      }
      owner.adapter.setExpressAds(adList);
      if (owner.listener != null) {
        owner.listener.onEvent(new AdEvent(1, owner.adapter));
      }
    }
    // onLoadFinished runs after both the success and the empty-list branches, but not from
    // onAdLoadError.
    MintegralExpressNativeAdAdapter.onLoadFinished(owner.adapter);
  }

  @Override
  public void onLoggingImpression(int adSourceType) {
    Logger.logDebug(MintegralExpressNativeAdAdapter.getTag(), "#onLoggingImpression Display ads success..." + adSourceType);
    // AdEvent 4 is sent to the adapter itself before the per-view listener is told.
    owner.adapter.onEvent(new AdEvent(4));
    // The impression names no campaign: it belongs to the earliest registered view not yet shown.
    ExpressNativeAd.NativeAdInteractionListener listener =
        owner.adapter.interactionListeners.get(owner.adapter.registeredCampaigns.poll());
    if (listener != null) {
      listener.onAdShow();
    }
  }

  @Override
  public void onAdLoadError(String message) {
    Logger.logError(MintegralExpressNativeAdAdapter.getTag(), "[Mintegral] load express native ad failed, " + message);
    owner.adapter.setStatus(5);
    if (owner.listener != null) {
      owner.listener.onEvent(
          new AdEvent(2,
              new PlatformError(100102, "Third-party ad platform load ad failed."))
      );
    }
  }

  @Override
  public void onAdClick(Campaign campaign) {
    Logger.logDebug(MintegralExpressNativeAdAdapter.getTag(), "#onAdClick click ads success...");
    owner.adapter.reportEvent("06");
    ExpressNativeAd.NativeAdInteractionListener listener =
        owner.adapter.interactionListeners.get(campaign);
    if (listener != null) {
      listener.onAdClick();
    }
  }

  @Override
  public void onAdFramesLoaded(List<Frame> list) {
    Logger.logDebug(MintegralExpressNativeAdAdapter.getTag(), "#onAdFramesLoaded click ads success...");
  }

}

/*
 * Handles the result of a Toutiao express interstitial load for one adapter. Errors and empty
 * results both end in onError, which sets status 5 and passes code 100102 to the callback if there
 * is one.
 */
package com.meizu.comm.core;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Load result of a Toutiao express interstitial: the first ad is kept, bound to its listeners and
 * rendered; readiness follows from the render (InterstitialInteractionListener).
 */
public class InterstitialLoadListener implements TTAdNative.NativeExpressAdListener {
    public final ToutiaoInterstitialAdapter owner;

    public InterstitialLoadListener(ToutiaoInterstitialAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String message) {
        Logger.error(ToutiaoInterstitialAdapter.getLogTag(), "Toutiao2.0 load error: code=" + code + ", msg=" + message);
        owner.status = 5;
        if (ToutiaoInterstitialAdapter.getCallback(owner) != null) {
            ToutiaoInterstitialAdapter.getCallback(owner).onAdFailed(ToutiaoInterstitialAdapter.getOurBlockId(owner),
                    100102, "code:" + code + "   message:" + message);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list becomes a load error with code -1, so the caller sees the same
        // 100102 failure as for an SDK error.
        if (ads == null || ads.isEmpty()) {
            onError(-1, "Load failed: return ad list is empty.");
            return;
        }
        // Only the first ad is used and any others in the list are ignored.
        TTNativeExpressAd ad = ads.get(0);
        ToutiaoInterstitialAdapter.setExpressAd(owner, ad);
        ToutiaoInterstitialAdapter.bindExpressAdListeners(owner, ad);
        // The load time is stamped before render() starts, so it marks when the ad arrived, not
        // when rendering finished.
        ToutiaoInterstitialAdapter.setLoadTime(owner, System.currentTimeMillis());
        ad.render();
    }
}

/*
 * Translates the render and interaction callbacks of one Toutiao express interstitial into the
 * owning adapter's status, its event reports and its callback. Each handler logs first, may set
 * owner.status, may report an event code through ToutiaoInterstitialAdapter.reportEvent, and only
 * then calls the callback, and only if getCallback returns non-null. A missing callback therefore
 * never stops the status or report updates. The ad counts as ready when it has rendered, not when
 * the load call returns.
 */
package com.meizu.comm.core;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Render and interaction events of a Toutiao express interstitial: rendered is loaded (3, "04"),
 * render failure a load failure (5), show 4 and "05", click "06", dismiss "07".
 */
public class InterstitialInteractionListener implements TTNativeExpressAd.AdInteractionListener {
    public final ToutiaoInterstitialAdapter owner;

    public InterstitialInteractionListener(ToutiaoInterstitialAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Logger.info(ToutiaoInterstitialAdapter.getLogTag(), "Toutiao2.0 #onRenderSuccess");
        owner.status = 3;
        ToutiaoInterstitialAdapter.reportEvent(owner, "04");
        if (ToutiaoInterstitialAdapter.getCallback(owner) != null) {
            ToutiaoInterstitialAdapter.getCallback(owner).onCacheReady(ToutiaoInterstitialAdapter.getOurBlockId(owner));
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        Logger.error(ToutiaoInterstitialAdapter.getLogTag(), "Toutiao2.0 #onRenderFail: " + code + " " + msg);
        // A render failure is passed on with the same code, 100102, that InterstitialLoadListener
        // uses for load errors, and it sends no event code.
        owner.status = 5;
        if (ToutiaoInterstitialAdapter.getCallback(owner) != null) {
            ToutiaoInterstitialAdapter.getCallback(owner).onAdFailed(ToutiaoInterstitialAdapter.getOurBlockId(owner),
                    100102, "render failed, code:" + code + "   message:" + msg);
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        Logger.info(ToutiaoInterstitialAdapter.getLogTag(), "Toutiao2.0 #onAdShow");
        // Status 4 replaces the 3 set on render, so a shown ad no longer reads as cached and
        // ready.
        owner.status = 4;
        ToutiaoInterstitialAdapter.reportEvent(owner, "05");
        if (ToutiaoInterstitialAdapter.getCallback(owner) != null) {
            ToutiaoInterstitialAdapter.getCallback(owner).onAdShow(ToutiaoInterstitialAdapter.getOurBlockId(owner), "Toutiao");
        }
    }

    @Override
    public void onAdClicked(View view, int type) {
        Logger.info(ToutiaoInterstitialAdapter.getLogTag(), "Toutiao2.0 #onAdClicked");
        // Clicks and dismissals send their event code but leave owner.status as it was.
        ToutiaoInterstitialAdapter.reportEvent(owner, "06");
        if (ToutiaoInterstitialAdapter.getCallback(owner) != null) {
            ToutiaoInterstitialAdapter.getCallback(owner).onAdClick(ToutiaoInterstitialAdapter.getOurBlockId(owner));
        }
    }

    @Override
    public void onAdDismiss() {
        Logger.info(ToutiaoInterstitialAdapter.getLogTag(), "Toutiao2.0 #onAdDismiss");
        ToutiaoInterstitialAdapter.reportEvent(owner, "07");
        if (ToutiaoInterstitialAdapter.getCallback(owner) != null) {
            ToutiaoInterstitialAdapter.getCallback(owner).onAdClose(ToutiaoInterstitialAdapter.getOurBlockId(owner));
        }
    }
}

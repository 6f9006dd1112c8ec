/*
 * Wraps one Toutiao TTNativeExpressAd as an ExpressNativeAd. The constructor wires a
 * ToutiaoExpressInteractionListener and a dislike callback bound to the adapter's activity, so the
 * SDK's show, click, render and dislike events come back through this wrapper. The event callback
 * gets AdEvent 3 on the first render and 6 on a dislike. The user's interaction listener is the
 * shared state: it is set by setInteractionListener, read by getListener and the dislike callback,
 * and cleared by destroy.
 */
package com.meizu.comm.core;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meizu.ads.nativead2.ExpressNativeAd;

/**
 * Toutiao express ad wrapper: holds the user's interaction listener, which ToutiaoExpressInteractionListener's tasks look up.
 */
public class ToutiaoExpressNativeAd implements ExpressNativeAd {

    public final ExpressTTNativeAdAdapter adapter;
    public final TTNativeExpressAd expressAd;
    public final AdEventListener callback;
    public NativeAdInteractionListener interactionListener;
    /**
     * Limits AdEvent 3 to the first render. With a null callback it stays false.
     */
    public boolean rendered = false;

    public ToutiaoExpressNativeAd(ExpressTTNativeAdAdapter adapter, TTNativeExpressAd expressAd, AdEventListener callback) {
        this.adapter = adapter;
        this.expressAd = expressAd;
        this.callback = callback;
        expressAd.setExpressInteractionListener(new ToutiaoExpressInteractionListener(this));
        // The dislike choice is the close of a Toutiao express ad.
        expressAd.setDislikeCallback(adapter.getActivity(), new TTNativeExpressAd.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                if (ToutiaoExpressNativeAd.this.callback != null) {
                    ToutiaoExpressNativeAd.this.callback.onEvent(new AdEvent(6));
                }
                if (interactionListener != null) {
                    interactionListener.onAdClosed();
                }
            }
        });
    }

    /**
     * Static accessor used by ToutiaoExpressInteractionListener to read the current user listener,
     * which may be null.
     */
    public static NativeAdInteractionListener getListener(ToutiaoExpressNativeAd registry) {
        return registry.interactionListener;
    }

    @Override
    public void render() {
        expressAd.render();
        // The SDK render runs on every call, and only the event is limited to the first.
        if (!rendered && null != callback) {
            rendered = true;
            callback.onEvent(new AdEvent(3));
        }
    }

    @Override
    public void destroy() {
        // Clearing the listener before destroying the SDK ad means any later render or dislike
        // event finds no user listener.
        interactionListener = null;
        expressAd.destroy();
    }

    @Override
    public View getMediaView() {
        return expressAd.getExpressAdView();
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        this.interactionListener = listener;
    }
}

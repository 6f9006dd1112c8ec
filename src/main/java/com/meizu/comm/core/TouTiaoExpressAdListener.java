/*
 * Receives the result of one express native ad load and reports it to the adapter and its event
 * listener. On success it sets status 3, reports event "04", sets status 4, wraps every SDK ad,
 * stores the list on the adapter and then sends an AdEvent of type 1. On an SDK error or an empty
 * list it sets status 5 and sends type 2 with a PlatformError.
 */
package com.meizu.comm.core;

import android.annotation.SuppressLint;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.meizu.ads.nativead2.ExpressNativeAd;

import java.util.ArrayList;
import java.util.List;

public class TouTiaoExpressAdListener implements TTAdNative.NativeExpressAdListener {

    public final ExpressTTNativeAdAdapter adapter;
    public final AdEventListener listener;

    public TouTiaoExpressAdListener(ExpressTTNativeAdAdapter adapter, AdEventListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onError(int code, String message) {
        Logger.error(ExpressTTNativeAdAdapter.getTag(), String.format("[TouTiao] load express native ad failed, %d:%s", code, message));
        adapter.setStatus( 5);
        if (listener != null) {
            // Both the SDK code and message go into the text, while the PlatformError code is
            // always 100101 whatever the SDK code was.
            listener.onEvent(new AdEvent(2, new PlatformError(100101, String.format("ErrorCode=%s, ErrorMessage=%s", code, message))));
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null list takes the same path as an empty one.
        if (ads != null && ads.size() > 0) {
            // Fetch success
            adapter.setStatus( 3);
            adapter.reportEvent("04");
            adapter.setStatus( 4);

            List<ExpressNativeAd> list = new ArrayList<>(ads.size());
            for(TTNativeExpressAd ad: ads) {
                // The adapter is passed as both the first and third constructor argument.
                list.add(new ToutiaoExpressNativeAd(adapter, ad, adapter));
            }
            adapter.setExpressAds(list);

            if (listener != null) {
                // The listener fires only after setExpressAds, so it can read the ads from the adapter.
                listener.onEvent(new AdEvent(1, adapter));
            }
        } else {
            Logger.error(ExpressTTNativeAdAdapter.getTag(), "[TouTiao] load express native ad success, but ad instance list is empty");
            adapter.setStatus( 5);
            if (listener != null) {
                listener.onEvent(new AdEvent(2, new PlatformError(100105, "Third-party ad platform load ad success, but ad data list is empty.")));
            }
        }
    }
}

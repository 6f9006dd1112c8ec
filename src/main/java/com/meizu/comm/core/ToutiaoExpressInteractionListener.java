/*
 * Receives Toutiao express ad events for one ToutiaoExpressNativeAd. Show and click first send
 * AdEvent 4 or 5 to the ad's event callback, then post AdShowRunnable or ClickCallbackTask with
 * this listener through AsyncExecutor. Render results skip the event callback and go straight to
 * the user's interaction listener, which is read from the ad again on each call.
 */
package com.meizu.comm.core;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Toutiao express ad interaction listener of one ToutiaoExpressNativeAd: show and click are reported
 * and passed on to the user's listener through AdShowRunnable and ClickCallbackTask.
 */
public class ToutiaoExpressInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final ToutiaoExpressNativeAd expressAd;

    public ToutiaoExpressInteractionListener(ToutiaoExpressNativeAd expressAd) {
        this.expressAd = expressAd;
    }

    @Override
    public void onAdClicked(View view, int type) {
        if (expressAd.callback != null) {
            expressAd.callback.onEvent(new AdEvent(5));
        }
        // The reporting event is sent synchronously, while the user-facing click notice runs later
        // as a posted task.
        AsyncExecutor.post(new ClickCallbackTask(this));
    }

    @Override
    public void onAdShow(View view, int type) {
        if (expressAd.callback != null) {
            expressAd.callback.onEvent(new AdEvent(4));
        }
        AsyncExecutor.post(new AdShowRunnable(this));
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // The SDK's (msg, code) order is switched to onRenderFail(code, msg).
        if (ToutiaoExpressNativeAd.getListener(expressAd) != null) {
            ToutiaoExpressNativeAd.getListener(expressAd).onRenderFail(code, msg);
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // The rendered width and height from the SDK are not passed on.
        if (ToutiaoExpressNativeAd.getListener(expressAd) != null) {
            ToutiaoExpressNativeAd.getListener(expressAd).onRenderSuccess();
        }
    }
}

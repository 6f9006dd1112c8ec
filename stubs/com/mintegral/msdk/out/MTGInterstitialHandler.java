// Stand-in for the Mintegral SDK (not vendor code): only the members the project calls.
package com.mintegral.msdk.out;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.stubs.StandInAdView;

import java.util.Map;

/**
 * preload answers on the main looper: loaded for a non-empty "unit_id", else load fail. show puts
 * one plain view over the activity given at construction and reports show success; a tap on it
 * reports a click, taking it away reports close.
 */
public class MTGInterstitialHandler {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final Map<String, Object> params;
    private InterstitialListener listener;
    private boolean loaded;

    public MTGInterstitialHandler(Context context, Map<String, Object> params) {
        this.context = context;
        this.params = params;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * This stub fetches nothing over the network, unlike the Mintegral SDK; it answers on the next
     * main-looper turn.
     */
    public void preload() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Object unitId = params == null ? null : params.get("unit_id");
                if (unitId == null || TextUtils.isEmpty(unitId.toString())) {
                    listener.onInterstitialLoadFail("no ad for an empty unit id");
                } else {
                    loaded = true;
                    listener.onInterstitialLoadSuccess();
                }
            }
        });
    }

    public void show() {
        if (!loaded || !(context instanceof Activity)) {
            listener.onInterstitialShowFail("no ad loaded");
            return;
        }
        loaded = false;
        StandInAdView.showFullScreen((Activity) context, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialClosed();
            }
        });
        listener.onInterstitialShowSuccess();
    }
}

// Stand-in for the Mintegral SDK (not vendor code): only the members the project calls.
package com.mintegral.msdk.interstitialvideo.out;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.stubs.StandInAdView;

/**
 * load answers on the main looper: loaded for a non-empty unit id, else load fail. show puts one
 * plain view over the activity given at construction and reports show; a tap on it reports a
 * click, taking it away reports video complete and close.
 */
public class MTGInterstitialVideoHandler {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean loaded;

    public MTGInterstitialVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    /**
     * This stub fetches nothing over the network, unlike the Mintegral SDK; it answers on the next
     * main-looper turn.
     */
    public void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onVideoLoadFail("no ad for an empty unit id");
                } else {
                    loaded = true;
                    listener.onLoadSuccess(placementId, unitId);
                    listener.onVideoLoadSuccess(placementId, unitId);
                }
            }
        });
    }

    public void show() {
        if (!loaded || !(context instanceof Activity)) {
            listener.onShowFail("no ad loaded");
            return;
        }
        loaded = false;
        StandInAdView.showFullScreen((Activity) context, new Runnable() {
            @Override
            public void run() {
                listener.onVideoAdClicked(placementId, unitId);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete(placementId, unitId);
                listener.onAdClose(true);
            }
        });
        listener.onAdShow();
    }
}

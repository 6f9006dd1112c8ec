// Stand-in for the Mintegral SDK (not vendor code): only the members the project calls.
package com.mintegral.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.stubs.StandInAdView;

/**
 * A load answers on the main looper: loaded for a non-empty unit id, else onVideoLoadFail. The
 * show puts the stand-in view over the activity; taking it off is the close, after the video
 * completed.
 */
public class MTGRewardVideoHandler {
    private final Activity activity;
    private final String placementId;
    private final String unitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Activity activity, String placementId, String unitId) {
        this.activity = activity;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * The real SDK requests an ad from its servers; this stub only checks that the unit id is
     * non-empty.
     */
    public void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(unitId)) {
                    listener.onVideoLoadFail("code -1: no ad, empty unit id");
                } else {
                    ready = true;
                    listener.onVideoLoadSuccess(placementId, unitId);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String rewardId) {
        ready = false;
        StandInAdView.showFullScreen(activity, new Runnable() {
            @Override
            public void run() {
                listener.onVideoAdClicked(placementId, unitId);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete(placementId, unitId);
                listener.onAdClose(true, "reward", 1f);
            }
        });
        listener.onAdShow();
    }
}

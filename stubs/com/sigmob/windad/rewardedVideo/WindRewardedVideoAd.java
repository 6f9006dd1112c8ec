// Stand-in for the Sigmob SDK (not vendor code): only the members the project calls.
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.stubs.StandInAdView;
import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

/**
 * One shared instance. A load answers on the main looper: loaded for a non-empty placement id,
 * else onVideoAdLoadError. The show puts the stand-in view over the activity; taking it off is the
 * close, after the play ended (reward info complete).
 */
public class WindRewardedVideoAd {
    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> ready = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub answers from memory and never requests an ad, unlike the Sigmob SDK, which fetches
     * one over the network.
     */
    public void loadAd(Activity activity, final WindRewardAdRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String id = request.getPlacementId();
                if (TextUtils.isEmpty(id)) {
                    listener.onVideoAdLoadError(new WindAdError(500, "no ad: empty placement id"), id);
                } else {
                    ready.add(id);
                    listener.onVideoAdLoadSuccess(id);
                }
            }
        });
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public void show(Activity activity, WindRewardAdRequest request) {
        final String id = request.getPlacementId();
        ready.remove(id);
        final WindRewardedVideoAdListener current = listener;
        StandInAdView.showFullScreen(activity, new Runnable() {
            @Override
            public void run() {
                current.onVideoAdClicked(id);
            }
        }, new Runnable() {
            @Override
            public void run() {
                current.onVideoAdPlayEnd(id);
                current.onVideoAdClosed(new WindRewardInfo(true), id);
            }
        });
        current.onVideoAdPlayStart(id);
    }
}

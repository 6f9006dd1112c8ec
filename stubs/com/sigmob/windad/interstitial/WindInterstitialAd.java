// Stand-in for the Sigmob SDK (not vendor code): only the members the project calls.
package com.sigmob.windad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.stubs.StandInAdView;
import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

/**
 * One shared instance. loadAd answers on the main looper: loaded for a non-empty placement id,
 * else a load error. show puts one plain view over the activity and reports play start; a tap on
 * it reports a click, taking it away reports play end and close.
 */
public class WindInterstitialAd {
    private static final WindInterstitialAd INSTANCE = new WindInterstitialAd();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> ready = new HashSet<>();
    private WindInterstitialAdListener listener;

    public static WindInterstitialAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub answers from memory on the main looper and never requests an ad, unlike the Sigmob
     * SDK, which fetches one over the network.
     */
    public void loadAd(Activity activity, WindInterstitialAdRequest request) {
        final String placementId = request == null ? null : request.getPlacementId();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onInterstitialAdLoadError(new WindAdError(600100, "no ad for an empty placement id"), placementId);
                } else {
                    ready.add(placementId);
                    listener.onInterstitialAdPreLoadSuccess(placementId);
                    listener.onInterstitialAdLoadSuccess(placementId);
                }
            }
        });
    }

    public boolean isReady(String placementId) {
        return placementId != null && ready.contains(placementId);
    }

    public void show(Activity activity, WindInterstitialAdRequest request) {
        final String placementId = request == null ? null : request.getPlacementId();
        if (!isReady(placementId)) {
            listener.onInterstitialAdPlayError(new WindAdError(600101, "no ad ready"), placementId);
            return;
        }
        ready.remove(placementId);
        final WindInterstitialAdListener current = listener;
        StandInAdView.showFullScreen(activity, new Runnable() {
            @Override
            public void run() {
                current.onInterstitialAdClicked(placementId);
            }
        }, new Runnable() {
            @Override
            public void run() {
                current.onInterstitialAdPlayEnd(placementId);
                current.onInterstitialAdClosed(placementId);
            }
        });
        current.onInterstitialAdPlayStart(placementId);
    }
}

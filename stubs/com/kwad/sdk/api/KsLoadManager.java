// Stand-in for the Kuaishou SDK (not vendor code): only the members the project calls.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads answer on the main looper: an ad for a position id above 0, else onError.
 */
public class KsLoadManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Answers from the scene alone, with no request to the Kuaishou ad server as the
                // real SDK makes: a missing scene or a position id of 0 or below always gives
                // onError, any other id always gives one ad.
                if (scene == null || scene.getPosId() <= 0) {
                    listener.onError(40003, "no ad for this position id");
                } else {
                    listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd()));
                }
            }
        });
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (scene == null || scene.getPosId() <= 0) {
                    listener.onError(40003, "no ad for this position id");
                } else {
                    List<KsFeedAd> ads = new ArrayList<>();
                    // Always fills the request with max(adNum, 1) feed ads, so adNum 3 gives three
                    // ads and adNum 0 still gives one.
                    for (int i = 0; i < Math.max(scene.getAdNum(), 1); i++) {
                        ads.add(new KsFeedAd());
                    }
                    listener.onFeedAdLoad(ads);
                }
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (scene == null || scene.getPosId() <= 0) {
                    listener.onError(40003, "no ad for this position id");
                } else {
                    listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
                }
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }
}

// Stand-in for the Kuaishou SDK (not vendor code): only the members the project calls.
package com.kwad.sdk.api;

import android.app.Activity;

import com.meizu.stubs.StandInAdView;

/**
 * The show puts the stand-in view over the activity; taking it off is the close, after the video
 * ended and the reward was verified.
 */
public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;
    private boolean shown;

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        final RewardAdInteractionListener current = listener;
        StandInAdView.showFullScreen(activity, new Runnable() {
            @Override
            public void run() {
                current.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Any close grants the reward here; the Kuaishou SDK rewards only a completed
                // video.
                current.onVideoPlayEnd();
                current.onRewardVerify();
                current.onPageDismiss();
            }
        });
        current.onVideoPlayStart();
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onRewardVerify();
    }
}

// Stand-in for the Kuaishou SDK (not vendor code): only the members the project calls.
package com.kwad.sdk.api;

import android.app.Activity;

import com.meizu.stubs.StandInAdView;

/**
 * A show puts one plain view over the activity and reports play start; a tap on it reports a
 * click, taking it away reports page dismiss.
 */
public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;
    private boolean enabled = true;

    public boolean isAdEnable() {
        return enabled;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        enabled = false;
        StandInAdView.showFullScreen(activity, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPageDismiss();
                }
            }
        });
        if (listener != null) {
            listener.onVideoPlayStart();
        }
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        /**
         * Never called in this stub; the Kuaishou SDK calls it when the video finishes.
         */
        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}

// Stand-in for the Toutiao SDK (not vendor code): only the members the project calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.meizu.stubs.StandInAdView;

/**
 * A show puts one plain view over the activity and reports the show; a tap on it reports a
 * click, taking it away reports video complete and close.
 */
public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        StandInAdView.showFullScreen(activity, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onAdClose();
                }
            }
        });
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * onSkippedVideo never comes in this stub, since its view has no skip.
     */
    public interface FullScreenVideoAdInteractionListener {
        void onAdClose();

        void onAdShow();

        void onAdVideoBarClick();

        void onSkippedVideo();

        void onVideoComplete();
    }
}

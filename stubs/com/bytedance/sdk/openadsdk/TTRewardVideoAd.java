// Stand-in for the Toutiao SDK (not vendor code): only the members the project calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.meizu.stubs.StandInAdView;

/**
 * The show puts the stand-in view over the activity; taking it off is the close, after the video
 * completed and the reward was verified.
 */
public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public int getRewardVideoAdType() {
        return 0;
    }

    public void setShowDownLoadBar(boolean show) {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * No download is ever reported in this stub, unlike the Toutiao SDK.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void showRewardVideoAd(Activity activity) {
        final RewardAdInteractionListener current = listener;
        StandInAdView.showFullScreen(activity, new Runnable() {
            @Override
            public void run() {
                current.onAdVideoBarClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                current.onVideoComplete();
                current.onRewardVerify(true, 1, "reward", 0, "");
                current.onAdClose();
            }
        });
        current.onAdShow();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardVerify(boolean verify, int amount, String name, int code, String msg);
    }
}

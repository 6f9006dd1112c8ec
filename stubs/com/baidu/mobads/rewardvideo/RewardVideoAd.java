// Stand-in for the Baidu SDK (not vendor code): only the members the project calls.
package com.baidu.mobads.rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.stubs.StandInAdView;

/**
 * A load answers on the main looper: the video is downloaded for a non-empty place id, else
 * onAdFailed. The show puts the stand-in view over the activity; taking it off is the close, after
 * the play completed (play scale 1).
 */
public class RewardVideoAd {
    private final Activity activity;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RewardVideoAd(Activity activity, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.activity = activity;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.onAdFailed("code 1040001: no ad, empty place id");
                } else {
                    listener.onVideoDownloadSuccess();
                }
            }
        });
    }

    public void show() {
        StandInAdView.showFullScreen(activity, new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.playCompletion();
                listener.onAdClose(1f);
            }
        });
        listener.onAdShow();
    }

    /**
     * Pause and resume do nothing in this stub, unlike the Baidu SDK, where they pause and resume
     * playback.
     */
    public void pause() {
    }

    public void resume() {
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }
}

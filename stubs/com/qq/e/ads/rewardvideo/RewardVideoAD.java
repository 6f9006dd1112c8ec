// Stand-in for the GDT SDK (not vendor code): only the members the project calls.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meizu.stubs.StandInAdView;
import com.qq.e.comm.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

/**
 * A load answers on the main looper: loaded and cached for a non-empty position id, else onError.
 * The show puts the stand-in view over the activity; taking it off is the close, which comes after
 * the video's end and the reward.
 */
public class RewardVideoAD {
    private final Activity activity;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    /**
     * The real SDK loads the video from its servers; this stub only checks the position id and
     * sets a fixed 30-minute expiry.
     */
    public void loadAD() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onError(new AdError(4001, "no ad: empty position id"));
                    return;
                }
                shown = false;
                expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000L;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public int getECPM() {
        return -1;
    }

    public void showAD() {
        shown = true;
        StandInAdView.showFullScreen(activity, new Runnable() {
            @Override
            public void run() {
                listener.onADClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                listener.onReward(new HashMap<String, Object>());
                listener.onADClose();
            }
        });
        listener.onADShow();
        listener.onADExpose();
    }
}

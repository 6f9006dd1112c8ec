// Stand-in for the GDT SDK (not vendor code): only the members the project calls.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.stubs.StandInAdView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

/**
 * A load answers on the main looper: an ad for a non-empty position id, else onNoAD. A show puts
 * one plain view over the activity and reports opened and exposure; a tap on it reports a click,
 * taking it away reports close.
 */
public class UnifiedInterstitialAD {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
    }

    /** 1 = picture ad (the stand-in has no video). */
    public int getAdPatternType() {
        return 1;
    }

    public void loadAD() {
        load();
    }

    public void loadFullScreenAD() {
        load();
    }

    public void show() {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(Activity target) {
        if (!loaded) {
            return;
        }
        loaded = false;
        StandInAdView.showFullScreen(target, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onADClosed();
            }
        });
        listener.onADOpened();
        listener.onADExposure();
    }

    /**
     * The real SDK requests the ad from its servers; this stub only checks that the position id is
     * non-empty.
     */
    private void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(5004, "no ad for an empty position id"));
                } else {
                    loaded = true;
                    listener.onADReceive();
                }
            }
        });
    }
}

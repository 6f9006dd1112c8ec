// Stand-in for the Baidu SDK (not vendor code): only the members the project calls.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.stubs.StandInAdView;

/**
 * loadAd answers on the main looper: onAdReady for a non-empty ad place id, else onAdFailed.
 * showAd puts one plain view over the activity and reports onAdPresent; a tap on it reports the
 * click, taking it away reports onAdDismissed.
 */
public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adPlaceId;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.onAdFailed("no ad: empty ad place id");
                } else {
                    ready = true;
                    listener.onAdReady();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        if (!ready) {
            listener.onAdFailed("no ad ready");
            return;
        }
        ready = false;
        StandInAdView.showFullScreen(activity, new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        });
        listener.onAdPresent();
    }
}

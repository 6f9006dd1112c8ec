// Stand-in for the Baidu SDK (not vendor code): only the members the project calls.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.meizu.stubs.StandInSplash;

/**
 * Building the ad requests it: for a non-empty place id one plain view goes into the container
 * and onAdPresent follows on the main looper; the SDK's countdown then ends in onAdDismissed.
 * An empty place id gives onAdFailed.
 */
public class SplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StandInSplash countdown;

    /**
     * The cache size is ignored in this stub, unlike the Baidu SDK, which caps its video cache
     * with it.
     */
    public static void setMaxVideoCacheCapacityMb(int mb) {
    }

    public SplashAd(Context context, final ViewGroup container, final SplashAdListener listener,
                    final String adPlaceId, boolean canClick) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.onAdFailed("no ad: empty ad place id");
                    return;
                }
                StandInSplash.show(container, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick();
                    }
                });
                countdown = new StandInSplash(new StandInSplash.Countdown() {
                    @Override
                    public void onTick(long millisLeft) {
                    }

                    @Override
                    public void onFinish() {
                        listener.onAdDismissed();
                    }
                });
                listener.onAdPresent();
                countdown.start();
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (countdown != null) {
            countdown.cancel();
        }
    }
}

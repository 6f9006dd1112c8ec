// Stand-in for the Sigmob SDK (not vendor code): only the members the project calls.
package com.sigmob.windad.Splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.meizu.stubs.StandInSplash;
import com.sigmob.windad.WindAdError;

/**
 * loadAdOnly answers on the main looper: onSplashAdSuccessLoad for a non-empty placement id, else
 * onSplashAdFailToLoad. showAd puts one plain view into the container (onSplashAdSuccessPresent)
 * and the SDK's countdown ends in onSplashClosed.
 */
public class WindSplashAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        this.request = request;
        this.listener = listener;
    }

    /**
     * The real SDK requests the splash from its servers; this stub only checks the placement id.
     */
    public void loadAdOnly() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (request == null || TextUtils.isEmpty(request.getPlacementId())) {
                    listener.onSplashAdFailToLoad(new WindAdError(600100, "no ad: empty placement id"),
                            request == null ? "" : request.getPlacementId());
                    return;
                }
                listener.onSplashAdSuccessLoad();
            }
        });
    }

    public void showAd(ViewGroup container) {
        StandInSplash.show(container, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdClicked();
            }
        });
        listener.onSplashAdSuccessPresent();
        new StandInSplash(new StandInSplash.Countdown() {
            @Override
            public void onTick(long millisLeft) {
            }

            @Override
            public void onFinish() {
                listener.onSplashClosed();
            }
        }).start();
    }
}

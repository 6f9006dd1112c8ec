// Stand-in for the GDT SDK (not vendor code): only the members the project calls.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.stubs.StandInSplash;
import com.qq.e.comm.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

/**
 * fetchAdOnly answers on the main looper: onADLoaded for a non-empty position id, else onNoAD.
 * showAd puts one plain view into the container (onADPresent, onADExposure), then counts down
 * with onADTick to onADDismissed. A tap on the skip view dismisses at once.
 */
public class SplashAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final SplashADListener listener;
    private StandInSplash countdown;
    private boolean dismissed;

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
        if (skipContainer != null) {
            skipContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this(activity, null, posId, listener, fetchDelay);
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    /**
     * The real SDK fetches the splash from its servers; this stub only checks the position id and
     * reports a fixed 30-minute expiry.
     */
    public void fetchAdOnly() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(4001, "no ad: empty position id"));
                    return;
                }
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            }
        });
    }

    public void showAd(ViewGroup container) {
        StandInSplash.show(container, new Runnable() {
            @Override
            public void run() {
                listener.onADClicked();
            }
        });
        listener.onADPresent();
        listener.onADExposure();
        countdown = new StandInSplash(new StandInSplash.Countdown() {
            @Override
            public void onTick(long millisLeft) {
                listener.onADTick(millisLeft);
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        });
        countdown.start();
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (countdown != null) {
            countdown.cancel();
        }
        listener.onADDismissed();
    }
}

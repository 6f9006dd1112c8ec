// Stand-in for the Toutiao SDK (not vendor code): only the members the project calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import com.meizu.stubs.StandInSplash;

/**
 * The splash view is one plain view. Once it is on a window it reports onAdShow and starts the
 * SDK's countdown to onAdTimeOver (unless setNotAllowSdkCountdown was called); a tap on it
 * (performClick) reports onAdClicked.
 */
public class TTSplashAd {
    private final View view;
    private AdInteractionListener listener;
    private boolean sdkCountdown = true;
    private StandInSplash countdown;

    TTSplashAd(Context context) {
        view = new View(context);
        view.setContentDescription("stand-in splash ad");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, 1);
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow(v, 1);
                }
                if (sdkCountdown) {
                    countdown = new StandInSplash(new StandInSplash.Countdown() {
                        @Override
                        public void onTick(long millisLeft) {
                        }

                        @Override
                        public void onFinish() {
                            if (listener != null) {
                                listener.onAdTimeOver();
                            }
                        }
                    });
                    countdown.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (countdown != null) {
                    countdown.cancel();
                }
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setNotAllowSdkCountdown() {
        sdkCountdown = false;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        /**
         * Never called in this stub, which has no skip control; the Toutiao SDK calls it when the
         * user skips the splash.
         */
        void onAdSkip();

        void onAdTimeOver();
    }
}

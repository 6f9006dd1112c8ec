// Stand-in for the Toutiao SDK (not vendor code): only the members the project calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.meizu.stubs.StandInAdView;
import com.meizu.stubs.StandInExpressView;

/**
 * One express ad. render() puts one plain view into its express view and reports render
 * success; on the window that view reports the show, a tap on it the click, and a tap on its
 * close view the dislike (close). After destroy() nothing more is reported.
 */
public class TTNativeExpressAd {
    private final FrameLayout expressView;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private DislikeInteractionCallback dislikeCallback;
    private boolean rendered;
    private AdInteractionListener interactionListener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.expressView = new FrameLayout(context);
        this.slot = slot;
    }

    public View getExpressAdView() {
        return expressView;
    }

    /**
     * A fixed type in this stub, unlike the Toutiao SDK, which gives each ad's own interaction
     * type.
     */
    public int getInteractionType() {
        return 2;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(expressView, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
                }
                if (!rendered) {
                    rendered = true;
                    addContent();
                }
            }
        });
    }

    private void addContent() {
        StandInExpressView.addTo(expressView, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(expressView, getInteractionType());
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked(expressView, getInteractionType());
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (dislikeCallback != null) {
                    dislikeCallback.onSelected(0, "close");
                }
            }
        });
    }

    /** An interstitial's listener: also told when the shown ad is dismissed. */
    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        this.interactionListener = listener;
    }

    /**
     * Shows the ad as an interstitial: one plain view over the activity, reporting the show; a
     * tap on it reports the click, taking it away the dismiss.
     */
    public void showInteractionExpressAd(Activity activity) {
        StandInAdView.showFullScreen(activity, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked(expressView, getInteractionType());
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }
        });
        if (listener != null) {
            listener.onAdShow(expressView, getInteractionType());
        }
    }

    /**
     * The interval is ignored in this stub, unlike the Toutiao SDK, where it sets the carousel's
     * slide time.
     */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    /**
     * No download is ever reported in this stub.
     */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public void destroy() {
        listener = null;
        dislikeCallback = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** An interstitial's interaction listener. */
    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    /** The user's dislike choice, which closes the ad. */
    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);
    }
}

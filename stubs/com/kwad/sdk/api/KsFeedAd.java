// Stand-in for the Kuaishou SDK (not vendor code): only the members the project calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.meizu.stubs.StandInExpressView;

/**
 * One feed ad. Its feed view holds one plain view: on the window it reports the show, a tap on
 * it the click, and a tap on its close view the dislike (close).
 */
public class KsFeedAd {
    private AdInteractionListener listener;
    private View feedView;

    public View getFeedView(Context context) {
        if (feedView == null && context != null) {
            FrameLayout frame = new FrameLayout(context);
            StandInExpressView.addTo(frame, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDislikeClicked();
                    }
                }
            });
            feedView = frame;
        }
        return feedView;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }
}

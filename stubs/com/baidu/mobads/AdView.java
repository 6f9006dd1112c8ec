// Stand-in for the Baidu SDK (not vendor code): only the members the project calls.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meizu.stubs.StandInBannerView;

/**
 * The banner loads once its listener is set, answering on the main looper: an empty position id
 * gives onAdFailed, else it fills itself with one plain view and reports onAdReady. Shown on a
 * window: onAdShow; a tap on the plain view: onAdClick.
 */
public class AdView extends FrameLayout {
    private final String adPlaceId;
    private AdViewListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public AdView(Context context, AdSize size, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
    }

    public void setListener(AdViewListener adViewListener) {
        this.listener = adViewListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.onAdFailed("No ad: empty ad place id");
                    return;
                }
                removeAllViews();
                addView(new StandInBannerView(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick();
                    }
                }, null, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShow();
                    }
                }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdReady(AdView.this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}

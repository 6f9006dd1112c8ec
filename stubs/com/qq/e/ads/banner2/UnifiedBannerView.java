// Stand-in for the GDT SDK (not vendor code): only the members the project calls.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meizu.stubs.StandInBannerView;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

/**
 * loadAD answers on the main looper: an empty position id gives onNoAD, else the banner fills
 * itself with one plain view and reports onADReceive. Shown on a window: onADExposure; a tap on the
 * plain view: onADClicked; a tap on its close view: the banner empties itself and reports
 * onADClosed.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    /**
     * The real SDK requests a banner from its servers; this stub only checks that the position id
     * is non-empty.
     */
    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(5004, "No ad: empty position id"));
                    return;
                }
                removeAllViews();
                addView(new StandInBannerView(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClicked();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        removeAllViews();
                        listener.onADClosed();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADExposure();
                    }
                }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADReceive();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}

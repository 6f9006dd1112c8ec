// Stand-in for the Mintegral SDK (not vendor code): only the members the project calls.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meizu.stubs.StandInBannerView;

/**
 * load answers on the main looper: an empty unit id gives onLoadFailed, else the banner fills
 * itself with one plain view (with a close view when allowed) and reports onLoadSuccess. Shown on a
 * window: onLogImpression; a tap on the plain view: onClick; a tap on the close view: the banner
 * empties itself and reports onCloseBanner.
 */
public class MTGBannerView extends FrameLayout {
    private String unitId;
    private boolean allowShowCloseBtn;
    private BannerAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean released;

    public MTGBannerView(Context context) {
        super(context);
    }

    /**
     * This stub keeps only the unit id and ignores the size and placement id, which the Mintegral
     * SDK uses when it requests a banner.
     */
    public void init(BannerSize size, String placementId, String unitId) {
        this.unitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        this.allowShowCloseBtn = allow;
    }

    /**
     * The refresh interval is ignored here, so this stub never reloads a banner on its own.
     */
    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(unitId)) {
                    listener.onLoadFailed("No ad: empty unit id");
                    return;
                }
                removeAllViews();
                addView(new StandInBannerView(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        listener.onClick();
                    }
                }, allowShowCloseBtn ? new Runnable() {
                    @Override
                    public void run() {
                        removeAllViews();
                        listener.onCloseBanner();
                    }
                } : null, new Runnable() {
                    @Override
                    public void run() {
                        listener.onLogImpression();
                    }
                }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onLoadSuccess();
            }
        });
    }

    public void release() {
        released = true;
        removeAllViews();
    }
}

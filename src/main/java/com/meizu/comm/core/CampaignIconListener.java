/*
 * Image-load callback tied to one MintegralTemplate4NativeView: a successful load puts the loaded
 * drawable into that view's iconView.
 */
package com.meizu.comm.core;

import android.graphics.drawable.Drawable;

import com.mintegral.msdk.out.OnImageLoadListener;

public class CampaignIconListener implements OnImageLoadListener {
    public final MintegralTemplate4NativeView view;

    public CampaignIconListener(MintegralTemplate4NativeView view) {
        this.view = view;
    }

    @Override // com.mintegral.msdk.out.OnImageLoadListener
    public void loadSuccess(Drawable drawable, int type) {
        this.view.iconView.setImageDrawable(drawable);
    }

    /**
     * Failures are dropped without logging, so iconView keeps whatever image it already had.
     */
    @Override // com.mintegral.msdk.out.OnImageLoadListener
    public void loadError(String message) {
    }
}

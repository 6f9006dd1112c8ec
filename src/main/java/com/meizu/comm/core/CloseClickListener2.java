package com.meizu.comm.core;

import android.view.View;

public class CloseClickListener2 implements View.OnClickListener {
    public final MintegralNativeAdView2 owner;

    public CloseClickListener2(MintegralNativeAdView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Logger.d("DefaultMintegralNativeView #onCloseClick");
        if (MintegralNativeAdView2.getCloseListener(owner) != null) {
            MintegralNativeAdView2.getCloseListener(owner).onClose(owner);
        }
    }
}

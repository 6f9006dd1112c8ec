package com.meizu.comm.core;

import android.view.View;

public class NativeAdCloseClickListener implements View.OnClickListener {
    public final MintegralNativeAdView3 owner;

    public NativeAdCloseClickListener(MintegralNativeAdView3 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Logger.d("DefaultMintegralNativeView #onCloseClick");
        if (MintegralNativeAdView3.getCloseListener(owner) != null) {
            MintegralNativeAdView3.getCloseListener(owner).onClose(owner);
        }
    }
}

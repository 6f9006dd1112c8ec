package com.meizu.comm.core;

import android.view.View;

/**
 * Close button of a {@link BannerAdContainer}: passes the tap to the container's close listener.
 */
public class BannerCloseListener implements View.OnClickListener {
    public final BannerAdContainer container;

    public BannerCloseListener(BannerAdContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // Read at click time, so a listener set after the button was built still receives the tap.
        BannerCloseCallback listener = BannerAdContainer.getCloseListener(container);
        if (listener != null) {
            listener.onAdClose();
        }
    }
}

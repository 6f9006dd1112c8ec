package com.meizu.comm.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * Moves the loaded Baidu banner container from the activity's content view into the app's
 * container and makes it visible.
 */
public class BannerShowTask implements Runnable {
    public final BaiduBannerAd banner;
    public final ViewGroup viewGroup;

    public BannerShowTask(BaiduBannerAd banner, ViewGroup viewGroup) {
        this.banner = banner;
        this.viewGroup = viewGroup;
    }

    @Override
    public void run() {
        BannerAdContainer container = BaiduBannerAd.getContainer(banner);
        // A view can have only one parent; it leaves the content root first, or addView would
        // throw.
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        // Clears whatever the app's container held, so only this banner remains in it.
        viewGroup.removeAllViews();
        viewGroup.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        viewGroup.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        banner.showing = true;
    }
}

/*
 * Runnable that places a loaded Toutiao banner in its container. If the adapter has no banner
 * view, it logs, reports status 14 and stops. Otherwise it registers a dislike callback on the
 * express ad, marks the adapter as not removed, replaces the container's children with the banner
 * view sized to fill it, and makes the container visible.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DislikeTask implements Runnable {
    public final ToutiaoBannerAdapter owner;
    public final Activity activity;
    public final ViewGroup container;

    public DislikeTask(ToutiaoBannerAdapter owner, Activity activity, ViewGroup container) {
        this.owner = owner;
        this.activity = activity;
        this.container = container;
    }
    @Override
    public void run() {
        //设置dislike回调
        if (ToutiaoBannerAdapter.getBannerView(owner) == null) {
            Logger.error(ToutiaoBannerAdapter.getTag(), "AD is ready, but view is null");
            owner.reportStatus(14, "AD is ready, but view is null");
            return;
        }
        // The callback receives this task, so it can reach the adapter, activity and container
        // stored here.
        ToutiaoBannerAdapter.getExpressAd(owner).setDislikeCallback(activity, new BannerDislikeCallback(this));
        ToutiaoBannerAdapter.setRemoved(owner, false);
        // Old children are cleared first, so only this banner remains in the container.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(ToutiaoBannerAdapter.getBannerView(owner),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }
}

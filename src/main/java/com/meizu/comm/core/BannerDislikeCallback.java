package com.meizu.comm.core;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * The user's dislike choice closes the Toutiao banner: its views leave the container (16).
 */
public class BannerDislikeCallback implements TTNativeExpressAd.DislikeInteractionCallback {
    public final DislikeTask task;

    public BannerDislikeCallback(DislikeTask task) {
        this.task = task;
    }

    @Override
    public void onSelected(int position, String value) {
        Logger.debug(ToutiaoBannerAdapter.LOG_TAG, "dislike selected: " + value);
        task.owner.removeBannerViews(task.container);
    }
}

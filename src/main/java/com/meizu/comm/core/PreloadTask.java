/*
 * Carries the activity and app key captured by preload so that loadAd can run later from the main
 * handler through the static loadAdFor accessor.
 */
package com.meizu.comm.core;

import android.app.Activity;

/** 预加载任务，在主线程发起百度激励视频的加载 */
public class PreloadTask implements Runnable {

    public final BaiduRewardVideoAd owner;
    public final Activity activity;
    public final String appKey;

    public PreloadTask(BaiduRewardVideoAd owner, Activity activity, String appKey) {
        this.owner = owner;
        this.activity = activity;
        this.appKey = appKey;
    }

    @Override public void run() {
        BaiduRewardVideoAd.loadAdFor(owner, activity, appKey);
    }
}

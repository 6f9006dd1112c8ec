package com.meizu.comm.core;

import android.app.Activity;

/**
 * Runnable that shows a Toutiao full-screen video that has already loaded. It needs the adapter to
 * hold the ad stored by ToutiaoFullScreenListener. The interaction listener, built from the
 * adapter's block id and this slot id, is attached before showing so that it receives the ad's
 * events.
 */
public class ShowFullScreenVideoTask implements Runnable {
    public final ToutiaoVideoAdapter owner;
    public final String slotId;
    public final Activity activity;

    public ShowFullScreenVideoTask(ToutiaoVideoAdapter owner, String slotId, Activity activity) {
        this.owner = owner;
        this.slotId = slotId;
        this.activity = activity;
    }
    @Override
    public void run() {
        //设置广告互动监听回调
        ToutiaoVideoAdapter.getVideoAd(owner).setFullScreenVideoAdInteractionListener(owner.new VideoInteractionListener(ToutiaoVideoAdapter.getOurBlockId(owner), slotId));

        //该方法直接展示广告
        ToutiaoVideoAdapter.getVideoAd(owner).showFullScreenVideoAd(activity);
    }
}

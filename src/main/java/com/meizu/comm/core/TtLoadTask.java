package com.meizu.comm.core;

import android.app.Activity;

/**
 * Initializes the Toutiao SDK and requests a reward video ad on the UI thread.
 */
public class TtLoadTask implements Runnable {
    public final ToutiaoRewardVideoAdapter owner;
    public final String appKey;
    public final Activity activity;
    public final String blockId;

    public TtLoadTask(ToutiaoRewardVideoAdapter owner, String appKey, Activity activity, String blockId) {
        this.owner = owner;
        this.appKey = appKey;
        this.activity = activity;
        this.blockId = blockId;
    }

    @Override
    public void run() {
        // The timestamp is read when the task runs on the UI thread, so any wait before it runs is
        // not part of it.
        ToutiaoRewardVideoAdapter.initAndLoad(owner, System.nanoTime(), appKey, activity, blockId);
    }
}

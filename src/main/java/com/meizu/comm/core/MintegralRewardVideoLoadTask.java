package com.meizu.comm.core;

import android.app.Activity;

/**
 * Runnable that starts the SDK loader and passes the result to a callback that wraps this task.
 */
public class MintegralRewardVideoLoadTask implements Runnable {
    public final String unitId;
    public final Activity activity;
    public final String appSecret;
    /**
     * The adapter supplies the app key at run time and receives the init result.
     */
    public final MintegralRewardVideoAdapter adapter;

    public MintegralRewardVideoLoadTask(MintegralRewardVideoAdapter adapter, Activity activity, String appSecret, String blockId) {
        this.adapter = adapter;
        this.activity = activity;
        this.appSecret = appSecret;
        // The block id is stored as unitId, and the init callback uses it to create the handler.
        this.unitId = blockId;
    }

    @Override
    public void run() {
        // The application context is passed instead of the activity. The key comes from the
        // adapter, and the unitId field is not used here.
        MintegralSdkHelper.getInstance().init(this.activity.getApplicationContext(), this.adapter.appKey, this.appSecret, new MintegralRewardInitCallback(this));
    }
}

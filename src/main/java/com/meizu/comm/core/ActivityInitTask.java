/*
 * Bundles a SigmobVideoAdapter, an activity, and the appId, posId and appKey strings into a
 * Runnable whose run hands them all to SigmobVideoAdapter.runInitAndLoad, so that call can be
 * posted for later execution.
 */
package com.meizu.comm.core;

import android.app.Activity;

public class ActivityInitTask implements Runnable {

    public final SigmobVideoAdapter owner;
    public final String appKey;
    public final Activity activity;
    public final String appId;
    public final String posId;

    public ActivityInitTask(SigmobVideoAdapter adapter, Activity activity, String appId, String posId, String appKey) {
        this.owner = adapter;
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        SigmobVideoAdapter.runInitAndLoad(owner, activity, appId, posId, appKey);
    }
}

/*
 * Defers Baidu SDK initialization, with the given activity and app key, until some thread or
 * handler runs this task; the init call is the whole effect of run.
 */
package com.meizu.comm.core;

import android.app.Activity;

public class BaiduSdkInitTask implements Runnable {
    public final BaiduSplashAdapter owner;
    public final Activity activity;
    public final String appKey;

    public BaiduSdkInitTask(BaiduSplashAdapter owner, Activity activity, String appKey) {
        this.owner = owner;
        this.activity = activity;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        SdkInitializer.getInstance().init(activity, appKey);
    }
}

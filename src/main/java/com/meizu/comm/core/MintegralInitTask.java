/*
 * Starts the Mintegral SDK for a banner adapter and creates the banner only if the start succeeds.
 * On success, measuring and creation are posted through AsyncExecutor; on failure, nothing is
 * created.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Starts the Mintegral SDK, then on the main thread sizes the banner from the container and
 * creates and loads it. A failed start is reported as status 12.
 */
public class MintegralInitTask implements Runnable {
    public final MintegralBannerAdapter adapter;
    public final ViewGroup container;
    public final Activity activity;

    public MintegralInitTask(MintegralBannerAdapter adapter, ViewGroup container, Activity activity) {
        this.adapter = adapter;
        this.container = container;
        this.activity = activity;
    }

    @Override
    public void run() {
        // With no params the secret is null. MintegralSdkHelper.init treats null as empty, so this
        // case fails with code 4001 and reaches fail below.
        String appSecret = adapter.params != null ? adapter.params.getAppSecret() : null;
        // The SDK receives the application context, while the activity itself is kept for creating
        // the banner; activity must be non-null here.
        MintegralSdkHelper.getInstance().init(activity.getApplicationContext(), adapter.getAppKey(), appSecret,
                new MintegralInitListener() {
                    @Override
                    public void success() {
                        // MintegralSdkHelper calls success synchronously on this task's thread, so
                        // view work is handed to AsyncExecutor instead of running here.
                        AsyncExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                // The size is measured from the container before createBanner
                                // runs, so the banner is created with that size.
                                MintegralBannerAdapter.measureBannerSize(adapter, container);
                                MintegralBannerAdapter.createBanner(adapter, activity);
                            }
                        });
                    }

                    @Override
                    public void fail(int code, String message) {
                        Logger.warn(MintegralBannerAdapter.getLogTag(), "init failed: " + code + ", " + message);
                        adapter.reportStatus(12, message);
                    }
                });
    }
}

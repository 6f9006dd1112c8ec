package com.meizu.comm.core;

/**
 * Tells the app on the main thread that no usable banner config was obtained.
 */
public class ConfigErrorTask implements Runnable {
    public final BannerAdAgency.ConfigRefreshListener listener;

    public ConfigErrorTask(BannerAdAgency.ConfigRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        BannerAdParams params = BannerAdAgency.ConfigRefreshListener.getRequestEntity(listener);
        // Missing request params or a missing listener drops the notice; the code sent is 200103.
        if (params != null && params.getListener() != null) {
            params.getListener().onNoAd(200103, "No AD config obtained.");
        }
    }
}

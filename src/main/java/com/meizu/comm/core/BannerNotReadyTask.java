package com.meizu.comm.core;

/**
 * Tells the app on the main thread that show was called while no banner platform is ready.
 */
public class BannerNotReadyTask implements Runnable {
    public final BannerAdAgency agency;

    public BannerNotReadyTask(BannerAdAgency agency) {
        this.agency = agency;
    }

    @Override
    public void run() {
        // Without a listener the not-ready show is dropped silently; the code sent is 200201.
        if (agency.listener != null) {
            agency.listener.onAdError(200201, "Banner ad is not ready, call loadAd first.");
        }
    }
}

/*
 * Drives one reward video placement end to end under Robolectric, printing every listener
 * callback. run initialises the SDK with the app key, builds a host activity and one agency for
 * the block, then shows before loading, loads, shows again and closes the ad view. Each step waits
 * on flags that the listener sets. The order matters: the early show must fail and its flag be
 * cleared before loading, or the load wait would end at once.
 */
package com.meizu.example;

import android.view.View;
import android.view.ViewGroup;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;
import com.meizu.comm.core.AdSdkManager2;
import com.meizu.comm.core.RewardVideoAdAgency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * AREA "reward": reward APPKEY config=FILE BLOCKID.
 * Creates the reward video agency for BLOCKID, shows once before loading (the agency's own error),
 * loads, checks ready, shows, lets the video play to its end and closes it; prints each listener
 * call.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardExample {

    /**
     * Records which callbacks have fired; the wait conditions in run poll these flags, and both
     * error callbacks set failed.
     */
    static class PrintingListener implements RewardVideoAdListener {
        boolean loaded;
        boolean started;
        boolean closed;
        boolean failed;

        @Override
        public void onAdError(int code, String message) {
            System.out.println("reward error: " + code + " " + message);
            failed = true;
        }

        @Override
        public void onAdLoaded() {
            System.out.println("reward loaded");
            loaded = true;
        }

        @Override
        public void onVideoStart() {
            System.out.println("reward video start");
            started = true;
        }

        @Override
        public void onAdClicked() {
            System.out.println("reward click");
        }

        @Override
        public void onReward() {
            System.out.println("reward reward");
        }

        @Override
        public void onAdClosed() {
            System.out.println("reward close");
            closed = true;
        }

        @Override
        public void onVideoError(int code, String message) {
            System.out.println("reward video error: " + code + " " + message);
            failed = true;
        }
    }

    @Test
    public void run() throws Exception {
        String[] args = ExampleMain.args();
        String appKey = args[1];
        String blockId = args.length > 2 ? args[2] : "REWARD_GDT";
        AdSdkManager2.init(org.robolectric.RuntimeEnvironment.getApplication(), appKey);
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        final PrintingListener listener = new PrintingListener();
        RewardVideoAdAgency agency = new RewardVideoAdAgency(activity, blockId, listener);

        System.out.println("show before load");
        agency.show(activity, blockId);
        // The agency is expected to report an error here since nothing is loaded; the wait's
        // result is ignored, so an agency that stays silent only costs the 2 s timeout.
        HostActivity.waitFor(() -> listener.failed, 2000);
        listener.failed = false;

        System.out.println("load " + blockId);
        agency.loadAd(blockId);
        HostActivity.waitFor(() -> listener.loaded || listener.failed, 20000);
        // Covers both a failure and the 20 s timeout; without a loaded ad the show steps are
        // skipped.
        if (!listener.loaded) {
            System.out.println("reward not loaded");
            return;
        }
        System.out.println("ready: " + agency.isReady(blockId));

        System.out.println("show " + blockId);
        agency.show(activity, blockId);
        HostActivity.waitFor(() -> listener.started || listener.failed, 5000);
        // Removing the found ad view from its parent is how this run closes the ad; when no view
        // is found the close wait just runs to its 5 s timeout.
        View ad = HostActivity.findAdView(activity);
        if (ad != null) {
            System.out.println("the video plays to its end; close the ad");
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
        HostActivity.waitFor(() -> listener.closed || listener.failed, 5000);
        System.out.println("reward done");
    }
}

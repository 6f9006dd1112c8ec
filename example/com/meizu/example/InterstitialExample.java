/*
 * Walks one interstitial block through InterstitialAdAgency in a Robolectric activity.
 * PrintingListener prints each callback and raises a flag, and run polls those flags with
 * HostActivity.waitFor between steps, so each step waits only for the callback it needs. A show
 * before any load is tried first, and its failure flag is then reset. After that the ad is loaded
 * and shown, found among the content view's children, tapped, and removed from its parent as the
 * close.
 */
package com.meizu.example;

import android.view.View;
import android.view.ViewGroup;

import com.meizu.ads.interstitial.InterstitialAdListener;
import com.meizu.comm.core.AdSdkManager2;
import com.meizu.comm.core.InterstitialAdAgency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * AREA "interstitial": interstitial APPKEY config=FILE BLOCKID.
 * Creates the interstitial agency for BLOCKID, shows once before loading (the agency's own error),
 * loads, shows when loaded, taps the ad and closes it; prints each listener call.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialExample {

    /**
     * run never clears the flags, except failed, which it resets after the early show.
     */
    static class PrintingListener implements InterstitialAdListener {
        boolean loaded;
        boolean shown;
        boolean clicked;
        boolean closed;
        boolean failed;

        @Override
        public void onAdLoadSuccess(String placeId) {
            System.out.println("interstitial loaded: " + placeId);
            loaded = true;
        }

        @Override
        public void onAdError(int code, String message) {
            System.out.println("interstitial error: " + code + " " + message);
            failed = true;
        }

        @Override
        public void onAdShowed(String placeId) {
            System.out.println("interstitial shown: " + placeId);
            shown = true;
        }

        @Override
        public void onAdClicked(String placeId) {
            System.out.println("interstitial clicked: " + placeId);
            clicked = true;
        }

        @Override
        public void onInterstitialAdShowComplete(String placeId) {
            System.out.println("interstitial closed: " + placeId);
            closed = true;
        }
    }

    @Test
    public void run() throws Exception {
        String[] args = ExampleMain.args();
        String appKey = args[1];
        String blockId = args.length > 2 ? args[2] : "INTERSTITIAL_GDT";
        // Unlike the other areas, the library is started with the application context before the
        // activity is built.
        AdSdkManager2.init(org.robolectric.RuntimeEnvironment.getApplication(), appKey);
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        final PrintingListener listener = new PrintingListener();
        InterstitialAdAgency agency = new InterstitialAdAgency(activity, blockId, listener);

        System.out.println("show before load");
        agency.showAd(activity, blockId);
        HostActivity.waitFor(() -> listener.failed, 2000);
        // Cleared so that the error from the early show does not end the load wait at once.
        listener.failed = false;

        System.out.println("load " + blockId);
        agency.loadAd(blockId);
        HostActivity.waitFor(() -> listener.loaded || listener.failed, 20000);
        // A failure or a 20 s timeout both end the run here.
        if (!listener.loaded) {
            System.out.println("interstitial not loaded");
            return;
        }
        System.out.println("ready: " + agency.checkReady(blockId));

        System.out.println("show " + blockId);
        agency.showAd(activity, blockId);
        HostActivity.waitFor(() -> listener.shown || listener.failed, 5000);
        // The search runs whether or not onAdShowed arrived; a null result ends the run with a
        // message.
        View ad = HostActivity.findAdView(activity);
        if (ad == null) {
            System.out.println("no ad on screen");
            return;
        }
        System.out.println("tap the ad");
        ad.performClick();
        HostActivity.waitFor(() -> listener.clicked, 5000);
        System.out.println("close the ad");
        ((ViewGroup) ad.getParent()).removeView(ad);
        // Removing the ad view from its parent is the close here. The wait then looks for
        // onInterstitialAdShowComplete or an error.
        HostActivity.waitFor(() -> listener.closed || listener.failed, 5000);
        System.out.println("interstitial done");
    }
}

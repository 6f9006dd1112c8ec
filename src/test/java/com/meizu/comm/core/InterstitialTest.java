/*
 * Runs InterstitialAdAgency end to end against a local ad server built by TestSupport.serveBlocks.
 * Each listener callback is recorded as a string in calls, so tests can assert the exact order of
 * events. serve publishes one block of type 2 under config 7, agency wraps the recording listener,
 * and load asks for a block and waits for its loaded entry. waitForCall also returns as soon as
 * any error entry appears. tearDown stops whichever server the last serve left in the field.
 */
package com.meizu.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.ads.interstitial.InterstitialAdListener;
import com.meizu.stubs.StandInAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Interstitial jobs through InterstitialAdAgency: config from the stand-in ad server, adapters of
 * AdPlatformRegistry, stand-in SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private Activity activity;
    private StandInAdServer server;
    /**
     * Filled by every listener callback. Error entries use the block id because onAdError has no
     * place id.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestSupport.init();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void serve(String blockId, String... sources) throws Exception {
        // Overwrites the field without stopping the old server, so any test that serves more than
        // once must stop the previous server itself.
        server = TestSupport.serveBlocks(7, TestSupport.block(blockId, 2, sources));
    }

    private InterstitialAdAgency agency(final String blockId) {
        return new InterstitialAdAgency(activity, blockId, new InterstitialAdListener() {
            @Override
            public void onAdLoadSuccess(String placeId) {
                calls.add(placeId + " loaded");
            }

            @Override
            public void onAdError(int code, String message) {
                calls.add(blockId + " error " + code);
            }

            @Override
            public void onAdShowed(String placeId) {
                calls.add(placeId + " shown");
            }

            @Override
            public void onAdClicked(String placeId) {
                calls.add(placeId + " clicked");
            }

            @Override
            public void onInterstitialAdShowComplete(String placeId) {
                calls.add(placeId + " closed");
            }
        });
    }

    private void waitForCall(final String call) throws Exception {
        // Ends on the wanted entry or on any error entry, so a failure ends the wait early and the
        // exact-list assertions then show it. "never" is never added, so a wait for it ends only
        // on an error or when the limit runs out.
        TestSupport.waitFor(() -> calls.contains(call) || calls.toString().contains("error"), 10000);
    }

    private InterstitialAdAgency load(String blockId) throws Exception {
        InterstitialAdAgency agency = agency(blockId);
        agency.loadAd(blockId);
        waitForCall(blockId + " loaded");
        return agency;
    }

    @Test
    public void loadAnswersLoadedThenReady() throws Exception {
        serve("I_READY", TestSupport.source("65", "pos", 1));
        InterstitialAdAgency agency = agency("I_READY");
        // Before loadAd runs, nothing has been loaded, so the agency must not report ready.
        assertFalse(agency.checkReady("I_READY"));
        agency.loadAd("I_READY");
        waitForCall("I_READY loaded");
        // Exactly one entry: loading alone must not trigger shown, clicked or any other callback.
        assertEquals(Arrays.asList("I_READY loaded"), calls);
        assertTrue(agency.checkReady("I_READY"));
    }

    /** Show, tap and close on every registry entry. */
    @Test
    public void everyRegistryEntryShowsTapsAndCloses() throws Exception {
        // Each pair holds a platform id and a label. The label is used only to build the block id
        // and to name the failing entry in assertion messages.
        String[][] entries = {{"65", "GDT"}, {"76", "GDT_Video"}, {"66", "Toutiao"}, {"73", "Toutiao_Video"},
                {"68", "Mintegral"}, {"71", "Mintegral_Video"}, {"70", "Sigmob"}, {"78", "Kuaishou"},
                {"79", "Kuaishou_Video"}, {"69", "Baidu"}};
        for (String[] entry : entries) {
            String blockId = "I_" + entry[1];
            // A fresh server per entry, with position id 1001 at index 1; the previous server was
            // stopped at the end of the last iteration.
            serve(blockId, TestSupport.source(entry[0], "1001", 1));
            InterstitialAdAgency agency = load(blockId);
            agency.showAd(activity, blockId);
            waitForCall(blockId + " shown");
            View ad = TestSupport.adView(activity);
            // The entry's label becomes the failure message, so a missing view names the platform
            // that failed.
            assertNotNull(entry[1], ad);
            ad.performClick();
            waitForCall(blockId + " clicked");
            ((ViewGroup) ad.getParent()).removeView(ad);
            // The closed callback is expected only after the ad view has been removed from its
            // parent just above.
            waitForCall(blockId + " closed");
            assertEquals(Arrays.asList(blockId + " loaded", blockId + " shown", blockId + " clicked", blockId + " closed"), calls);
            calls.clear();
            // Stopped here because the next iteration's serve overwrites the field.
            server.stop();
        }
        // The last server is already stopped, so clearing the field keeps tearDown from stopping
        // it a second time.
        server = null;
    }

    @Test
    public void emptyPositionIdFallsThroughToNextSource() throws Exception {
        // The first source at index 1 has an empty position id; the second, at index 2, has a
        // valid one and must carry the load.
        serve("I_FALL", TestSupport.source("65", "", 1), TestSupport.source("66", "1001", 2));
        InterstitialAdAgency agency = load("I_FALL");
        agency.showAd(activity, "I_FALL");
        waitForCall("I_FALL shown");
        // No error entry appears: the failing first source is never reported to the listener.
        assertEquals(Arrays.asList("I_FALL loaded", "I_FALL shown"), calls);
    }

    @Test
    public void showBeforeLoadGivesAgencyError() throws Exception {
        // No serve and no loadAd here, so showing immediately must report
        // AD_ERROR_SDK_NOT_INITIALIZED through onAdError.
        agency("I_EARLY").showAd(activity, "I_EARLY");
        waitForCall("never");
        assertEquals(Arrays.asList("I_EARLY error " + InterstitialErrorCodes.AdErrorCode.AD_ERROR_SDK_NOT_INITIALIZED), calls);
    }

    @Test
    public void loadTimesOutWithoutResult() throws Exception {
        serve("I_SLOW", TestSupport.source("65", "pos", 1));
        final CountDownLatch release = new CountDownLatch(1);
        // The worker is held, so no config arrives before the timeout.
        TaskExecutor.getInstance().execute(() -> {
            try {
                // Holds the executor's worker until the finally block releases it. An interrupt
                // simply ends the task.
                release.await();
            } catch (InterruptedException ignored) {
            }
        });
        try {
            agency("I_SLOW").loadAd("I_SLOW");
            // Moves the main looper clock forward by LOAD_TIMEOUT so the agency's timeout fires
            // while the config is still held back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InterstitialAdAgency.LOAD_TIMEOUT));
            waitForCall("never");
        } finally {
            // Released in finally so the blocking task ends even if the wait or the idle call
            // throws.
            release.countDown();
        }
        // Only the load failure is reported, with no loaded entry before or after it.
        assertEquals(Arrays.asList("I_SLOW error " + InterstitialErrorCodes.AdErrorCode.AD_ERROR_LOAD_FAILURE), calls);
    }
}

/*
 * Runs RewardVideoAdAgency through load, show, click, reward and close against a local ad server.
 * Each listener callback is recorded as a block id followed by an event in calls, and tests assert
 * the exact order. block builds a type-3 block, serve publishes blocks under a chosen config id,
 * and loadAndPlay walks one block through the whole cycle. Other tests cover failure paths: empty
 * position ids, an unusable config id, a closed app and show before load. They also check the lock
 * on PlatformWrapper after repeated failures and that activity pause and resume reach cached
 * providers.
 */
package com.meizu.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;
import com.meizu.stubs.StandInAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reward video jobs through RewardVideoAdAgency: config from the stand-in ad server, adapters,
 * stand-in SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private Activity activity;
    private StandInAdServer server;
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

    private static String block(String blockId, String... sources) {
        // Every reward video block uses type 3; only the sources differ between tests.
        return TestSupport.block(blockId, 3, sources);
    }

    private void serve(int configId, String... blocks) throws Exception {
        server = TestSupport.serveBlocks(configId, blocks);
    }

    private RewardVideoAdAgency agency(final String blockId) {
        return new RewardVideoAdAgency(activity, blockId, new RewardVideoAdListener() {
            @Override
            public void onAdError(int code, String message) {
                calls.add(blockId + " error " + code);
            }

            @Override
            public void onAdLoaded() {
                calls.add(blockId + " loaded");
            }

            @Override
            public void onVideoStart() {
                calls.add(blockId + " start");
            }

            @Override
            public void onAdClicked() {
                calls.add(blockId + " click");
            }

            @Override
            public void onReward() {
                calls.add(blockId + " reward");
            }

            @Override
            public void onAdClosed() {
                calls.add(blockId + " close");
            }

            @Override
            public void onVideoError(int code, String message) {
                calls.add(blockId + " video error " + code);
            }
        });
    }

    private void waitForCall(final String call) throws Exception {
        // Waits only for the exact entry, unlike InterstitialTest's helper, so an error entry does
        // not end the wait early.
        TestSupport.waitFor(() -> calls.contains(call), 10000);
    }

    /** Load, ready, show, then the video plays to its end and the user closes the ad. */
    private void loadAndPlay(String blockId, boolean click) throws Exception {
        RewardVideoAdAgency agency = agency(blockId);
        agency.loadAd(blockId);
        waitForCall(blockId + " loaded");
        // A loaded callback must leave the agency ready for that same block before show is called.
        assertTrue(agency.isReady(blockId));
        agency.show(activity, blockId);
        waitForCall(blockId + " start");
        // Looked up on the activity once the start entry has arrived.
        View ad = TestSupport.adView(activity);
        assertNotNull(ad);
        // The reward is expected whether or not the ad was tapped, as the lists without a click
        // entry show.
        if (click) {
            ad.performClick();
            waitForCall(blockId + " click");
        }
        ((ViewGroup) ad.getParent()).removeView(ad);
        // The close entry is expected after the ad view has been removed from its parent just
        // above.
        waitForCall(blockId + " close");
    }

    @Test
    public void loadShowPlayRewardClose() throws Exception {
        serve(31, block("R_GDT", TestSupport.source("65", "6040295592058680", 1)));
        loadAndPlay("R_GDT", true);
        // The reward comes after the click and before the close, and each callback fires exactly
        // once.
        assertEquals(Arrays.asList("R_GDT loaded", "R_GDT start", "R_GDT click", "R_GDT reward", "R_GDT close"), calls);
    }

    @Test
    public void everyProviderPlaysToItsReward() throws Exception {
        // Each triple holds a platform id, a block id and a position id.
        String[][] providers = {{"80", "R_GDTX", "9040714184494018"}, {"66", "R_TT", "901121365"},
                {"68", "R_MTG", "146874"}, {"69", "R_BAIDU", "5925490"}, {"78", "R_KS", "90009001"},
                {"70", "R_SIGMOB", "ea1f8f7b0bb"}};
        String[] blocks = new String[providers.length];
        for (int i = 0; i < providers.length; i++) {
            // Each block holds a single source at index 1, and all six blocks go into config 32
            // together.
            blocks[i] = block(providers[i][1], TestSupport.source(providers[i][0], providers[i][2], 1));
        }
        serve(32, blocks);
        // The providers play one after another against the same server, and calls is cleared so
        // each assertion sees only its own block.
        for (String[] p : providers) {
            loadAndPlay(p[1], false);
            assertEquals(Arrays.asList(p[1] + " loaded", p[1] + " start", p[1] + " reward", p[1] + " close"), calls);
            calls.clear();
        }
    }

    @Test
    public void emptyPositionIdFallsThroughToTheNextProvider() throws Exception {
        // Platform 66 at index 1 has an empty position id, so the load must fall through to
        // platform 65 at index 2 without any error entry.
        serve(33, block("R_FALL", TestSupport.source("66", "", 1), TestSupport.source("65", "6040295592058680", 2)));
        loadAndPlay("R_FALL", false);
        assertEquals(Arrays.asList("R_FALL loaded", "R_FALL start", "R_FALL reward", "R_FALL close"), calls);
    }

    @Test
    public void everyProviderFailingGivesOneLoadError() throws Exception {
        // Both sources have empty position ids, the second one at index 0, so no provider can
        // load.
        serve(34, block("R_NONE", TestSupport.source("66", "", 1), TestSupport.source("65", "", 0)));
        agency("R_NONE").loadAd("R_NONE");
        waitForCall("R_NONE error 200201");
        // Runs any main looper work still queued after the first error, so a second error would
        // show up in the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // Both sources failed, yet the listener gets exactly one error.
        assertEquals(Arrays.asList("R_NONE error 200201"), calls);
    }

    @Test
    public void platformLockedByThreeFailuresStaysLockedWhenAskedAgain() {
        RewardVideoAdAgency.PlatformWrapper wrapper = new RewardVideoAdAgency.PlatformWrapper(
                new PlatformConfig("Toutiao", "", 0, 1, "", ""), event -> { });
        for (int i = 0; i < 3; i++) {
            // Three failures in a row are fed to the wrapper directly, with no ad server involved.
            wrapper.onAdLoadFailed("", 100102, "failed");
        }
        wrapper.loadAd(activity, "R_LOCK");
        // A second load attempt after the lock must still leave the wrapper locked.
        wrapper.loadAd(activity, "R_LOCK");
        assertTrue(wrapper.isLocked());
    }

    @Test
    public void showBeforeLoadGivesTheAgencysError() throws Exception {
        RewardVideoAdAgency agency = agency("R_EARLY");
        assertTrue(!agency.isReady("R_EARLY"));
        agency.show(activity, "R_EARLY");
        // Show before any load must reach onAdError with 600104.
        waitForCall("R_EARLY error 600104");
    }

    @Test
    public void noUsableConfigFailsTheLoad() throws Exception {
        // The source is the same valid one used in loadShowPlayRewardClose, so only config id 0
        // differs and must lead to 200103.
        serve(0, block("R_BAD", TestSupport.source("65", "6040295592058680", 1)));
        agency("R_BAD").loadAd("R_BAD");
        waitForCall("R_BAD error 200103");
    }

    @Test
    public void closedAppRefusesTheLoad() throws Exception {
        // AppStateManager is a shared singleton, so the closed state would reach later tests
        // unless it is reset.
        AppStateManager.getInstance().closeApp();
        try {
            agency("R_OFF").loadAd("R_OFF");
            waitForCall("R_OFF error 5005");
        } finally {
            // Run in finally so the closed state does not outlast this test even when the wait
            // fails.
            AppStateManager.getInstance().reset(3, "R_OFF");
        }
    }

    /** The agency's activity pausing and resuming reaches the pausable providers (Baidu). */
    @Test
    public void activityPauseReachesTheProviders() {
        // Records pause and resume as they reach the provider placed under "pausable" in the
        // adapter cache for type 3.
        final List<String> seen = new ArrayList<>();
        ((AdProviderManager) AdapterCache.createAdapter(3)).adCache.put("pausable", new BaiduRewardVideoAd() {
            @Override
            public void onPause() {
                seen.add("pause");
            }

            @Override
            public void onResume() {
                seen.add("resume");
            }
        });
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // The listener is null because only construction matters: it ties the agency to this
        // controller's activity.
        new RewardVideoAdAgency(controller.get(), "R_LIFE", null);
        // Pause then resume must each reach the cached provider once, in that order.
        controller.pause().resume();
        assertEquals(Arrays.asList("pause", "resume"), seen);
    }
}

/*
 * End-to-end tests of express native ads, from the served type-4 config through
 * ExpressNativeAdAgency, the block's processor and each platform adapter to the listeners. load
 * asks for two ads and waits for "loaded" or "error"; show renders an ad, adds its media view to
 * the layout and runs the main looper; the log in calls is then checked. Other tests reach into
 * the agency's processors to test late failures, the show cap, template choice and the activity's
 * teardown.
 */
package com.meizu.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meizu.ads.AdSlot;
import com.meizu.ads.nativead2.ExpressNativeAd;
import com.meizu.stubs.StandInAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Express native jobs through ExpressNativeAdAgency: config from the stand-in ad server, the
 * block's processor, the adapters, the stand-in SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressNativeTest {
    /**
     * Kept so a test can pause, stop and destroy the activity.
     */
    private ActivityController<Activity> controller;
    private Activity activity;
    private FrameLayout container;
    private StandInAdServer server;
    private final List<String> calls = new ArrayList<>();
    /**
     * Ads gather across loads until a test clears them.
     */
    private final List<ExpressNativeAd> ads = new ArrayList<>();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        TestSupport.init();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** Serves one type-4 block with one source; the app key makes the adapter this test's own. */
    private void serve(String blockId, String platformId, String appKey, String posId, int showLimit, String extras) throws Exception {
        // The single source has index 1, so it is the priority source. showLimit and extras go
        // into the JSON unchanged, for example extras "3" in the template test.
        server = TestSupport.serveBlocks(7, TestSupport.block(blockId, 4, "{\"platformId\":\"" + platformId
                + "\",\"tpAppKey\":\"" + appKey + "\",\"tpAppSecret\":\"secret\",\"tpPosId\":\"" + posId
                + "\",\"index\":1,\"weight\":0,\"showLimit\":" + showLimit + ",\"unitType\":\"\",\"extras\":\"" + extras + "\"}"));
    }

    private void load(String blockId) throws Exception {
        // setAdCount(2) asks for two ads.
        ExpressNativeAdAgency.loadAd(activity, new AdSlot.Builder().setBlockId(blockId).setAdCount(2).build(), events());
        // Returns as soon as any logged entry starts with "loaded" or "error".
        TestSupport.waitFor(seen("loaded", "error"), 10000);
    }

    /** Records the load's outcome: "loaded N" with the ads, or "error CODE". */
    private AdEventListener events() {
        return new AdEventListener() {
            @Override
            public void onEvent(AdEvent event) {
                // Type 1 carries the ad list in data[0]; every other type is logged as an error
                // with the PlatformError code from data[0].
                if (event.getType() == 1) {
                    ads.addAll((List<ExpressNativeAd>) event.getData()[0]);
                    // The size is read after adding, so a second load without ads.clear() would
                    // report the running total.
                    calls.add("loaded " + ads.size());
                } else {
                    calls.add("error " + ((PlatformError) event.getData()[0]).getCode());
                }
            }
        };
    }

    /** Renders the ad into the layout with a listener that records "nameEvent". */
    private void show(ExpressNativeAd ad, final String name) {
        ad.setInteractionListener(new ExpressNativeAd.NativeAdInteractionListener() {
            @Override
            public void onRenderSuccess() {
                calls.add(name + "rendered");
            }

            @Override
            public void onRenderFail(int code, String message) {
                calls.add(name + "renderFail " + code);
            }

            @Override
            public void onAdShow() {
                calls.add(name + "shown");
            }

            @Override
            public void onAdClick() {
                calls.add(name + "clicked");
            }

            @Override
            public void onAdClosed() {
                calls.add(name + "closed");
            }
        });
        // render is called before the view is attached, then the main looper is advanced 400 ms so
        // the callbacks posted to it run.
        ad.render();
        container.addView(ad.getMediaView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The job end to end: load two, render and show both, tap the first, close the second, destroy. */
    private void runAds(String platformId, String appKey, String posId) throws Exception {
        // For example, platform 65 gives block N_65.
        String blockId = "N_" + platformId;
        serve(blockId, platformId, appKey, posId, 0, "");
        load(blockId);
        // Two ads are needed: a is tapped and b is closed.
        assertTrue(calls.toString(), ads.size() >= 2);
        show(ads.get(0), "a");
        show(ads.get(1), "b");
        View tap = find(ads.get(0).getMediaView(), "stand-in ad");
        (tap != null ? tap : ads.get(0).getMediaView()).performClick();
        // Looks for the close image by its resource id first, then by content description.
        View close = ads.get(1).getMediaView().findViewById(R.id.mz_ad_close_image_id);
        (close != null ? close : find(ads.get(1).getMediaView(), "stand-in close")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (ExpressNativeAd ad : ads) {
            ad.destroy();
        }
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList(
                "arendered", "ashown", "aclicked", "brendered", "bshown", "bclosed")));
        // Each action must reach only its own ad's listener.
        assertTrue(calls.toString(), !calls.contains("aclosed") && !calls.contains("bclicked"));
    }

    @Test
    public void gdtAds() throws Exception {
        runAds("65", "gdtApp", "7060045837123512");
    }

    @Test
    public void toutiaoAds() throws Exception {
        runAds("66", "ttApp", "901121253");
    }

    @Test
    public void kuaishouAds() throws Exception {
        runAds("78", "ksApp", "90009001");
    }

    @Test
    public void mintegralAds() throws Exception {
        runAds("68", "mtgApp", "146882");
    }

    @Test
    public void blockMissingFromConfigGivesBlockError() throws Exception {
        serve("N_1", "65", "gdtApp2", "1", 0, "");
        load("N_OTHER");
        // A block missing from the config gives 2005 here, unlike the banner path.
        assertEquals(Arrays.asList("error 2005"), calls);
    }

    @Test
    public void closedAppIsRefusedBeforeAnyRequest() throws Exception {
        // closeApp runs before any server is served, so the refusal cannot come from a response.
        AppStateManager.getInstance().closeApp();
        try {
            load("N_CLOSED");
        } finally {
            // Reopened in finally, because the singleton's gate would otherwise block later tests.
            AppStateManager.getInstance().appClosed.set(false);
        }
        // 5005 is the only event, and no server was ever started.
        assertEquals(Arrays.asList("error 5005"), calls);
    }

    @Test
    public void platformErrorReachesTheListener() throws Exception {
        serve("N_EMPTY", "78", "ksApp2", "", 0, "");
        load("N_EMPTY");
        // An empty tpPosId surfaces as 200201.
        assertEquals(Arrays.asList("error 200201"), calls);
    }

    /** A platform's failure that comes after its round delivered ads, or in a later round, is not counted. */
    @Test
    public void lateFailureIsNotCounted() throws Exception {
        serve("N_LATE", "78", "ksApp3", "90009003", 0, "");
        load("N_LATE");
        // Keeps the listener the processor gave the platform in round one, to fire it late.
        AdEventListener roundOne = ExpressNativeAdAgency.processors.get("N_LATE").platforms.get(0).getEventListener();
        // A failure after this round has already delivered its ads must add no error event.
        roundOne.onEvent(new AdEvent(2, new PlatformError(1001, "late")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded 2"), calls);
        ads.clear();
        calls.clear();
        // A second load starts round two on the same processor.
        ExpressNativeAdAgency.loadAd(activity, new AdSlot.Builder().setBlockId("N_LATE").setAdCount(2).build(), events());
        // Round one's listener fires during round two and must not count against it.
        roundOne.onEvent(new AdEvent(2, new PlatformError(1001, "late")));
        TestSupport.waitFor(seen("loaded", "error"), 10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded 2"), calls);
    }

    @Test
    public void showsCountTowardsTheDailyCap() throws Exception {
        serve("N_CAP", "66", "ttApp2", "901", 1, "");
        load("N_CAP");
        PlatformConfig config = ExpressNativeAdAgency.processors.get("N_CAP").platforms.get(0).getPlatformConfig();
        // Before any show, the cap of 1 has not been reached.
        assertTrue(!ExpressNativeAdProcessor.isImpressionLimitReached("N_CAP", config));
        show(ads.get(0), "a");
        assertTrue(calls.toString(), calls.contains("ashown"));
        // A single impression reaches showLimit 1.
        assertTrue(ExpressNativeAdProcessor.isImpressionLimitReached("N_CAP", config));
    }

    @Test
    public void mintegralTemplateFromConfigPicksTheView() throws Exception {
        serve("N_TPL", "68", "mtgApp2", "146883", 0, "3");
        load("N_TPL");
        // extras "3" makes the Mintegral adapter build the template-3 view.
        assertEquals(MintegralTemplate3NativeView.class, ads.get(0).getMediaView().getClass());
    }

    @Test
    public void destroyedActivityReleasesItsAds() throws Exception {
        serve("N_LIFE", "65", "gdtApp3", "7060045837123513", 0, "");
        load("N_LIFE");
        show(ads.get(0), "a");
        View ad = find(ads.get(0).getMediaView(), "stand-in ad");
        // Destroying the activity should release its ads, so the tap below must not reach the
        // listener.
        controller.pause().stop().destroy();
        ad.performClick();
        assertTrue(calls.toString(), calls.contains("ashown") && !calls.contains("aclicked"));
    }

    private static View find(View root, String description) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * For example, "loaded 2" matches the prefix "loaded", and "error 2005" matches "error".
     */
    private Callable<Boolean> seen(final String... prefixes) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String call : calls) {
                    for (String prefix : prefixes) {
                        if (call.startsWith(prefix)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        };
    }
}

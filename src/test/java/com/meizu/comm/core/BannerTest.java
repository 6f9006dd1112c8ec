package com.meizu.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.FrameLayout;

import com.baidu.mobads.AdView;
import com.meizu.ads.AdSlot;
import com.meizu.ads.banner.BannerAd;
import com.meizu.ads.banner.BannerAdListener;
import com.meizu.stubs.StandInAdServer;
import com.mintegral.msdk.out.MTGBannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Banner jobs through BannerAd: config from the stand-in ad server, adapters, stand-in SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private Activity activity;
    private FrameLayout container;
    private StandInAdServer server;
    /**
     * Listener events in arrival order. Both add and has lock the list, because callbacks may
     * arrive on other threads while waitFor polls.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() moves the activity through create, start and resume before views are attached to
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        TestSupport.init();
    }

    @After
    public void tearDown() {
        // The server is null when a test served no config, as in blankBlockIdIsRefused.
        if (server != null) {
            server.stop();
        }
    }

    /** A source line of the config: platformId, tpPosId, index (> 0 prior), weight. */
    private static String source(String platformId, String posId, int index, int weight) {
        // For example, source("65","p1",1,0) yields platformId 65, tpAppKey app65, tpPosId p1,
        // index 1 and weight 0, with showLimit 0 and an empty unitType and extras.
        return "{\"platformId\":\"" + platformId + "\",\"tpAppKey\":\"app" + platformId + "\",\"tpAppSecret\":\"secret\","
                + "\"tpPosId\":\"" + posId + "\",\"index\":" + index + ",\"weight\":" + weight
                + ",\"showLimit\":0,\"unitType\":\"\",\"extras\":\"\"}";
    }

    private void serve(String blockId, String... sources) throws Exception {
        server = TestSupport.serveBlocks(5, TestSupport.block(blockId, 5, sources));
    }

    /** One priority platform and two weighted ones of the same network. */
    private void serveNetwork(String blockId, String platformId) throws Exception {
        // p1 has index 1 and is the priority source; p2 and p3 have weights 60 and 40, which add
        // up to 100.
        serve(blockId, source(platformId, "p1", 1, 0), source(platformId, "p2", 0, 60), source(platformId, "p3", 0, 40));
    }

    /**
     * Each listener callback appends a short word, so a test can compare the whole sequence with
     * calls.toString(), for example "[loaded, shown, clicked, closed]".
     */
    private BannerAd banner(String blockId) {
        return new BannerAd(activity, container, new AdSlot.Builder().setBlockId(blockId).build(), new BannerAdListener() {
            @Override
            public void onAdLoaded() {
                add("loaded");
            }

            @Override
            public void onNoAd(int code, String message) {
                // The code is kept in the entry so tests can tell refusals apart, for example
                // "noAd 200106" from "noAd 5006".
                add("noAd " + code);
            }

            @Override
            public void onAdShow() {
                add("shown");
            }

            @Override
            public void onAdClicked() {
                add("clicked");
            }

            @Override
            public void onAdClosed() {
                add("closed");
            }

            @Override
            public void onAdError(int code, String message) {
                add("error " + code);
            }
        });
    }

    private void add(String call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    /**
     * Condition for TestSupport.waitFor: it becomes true once that exact string has been logged.
     */
    private Callable<Boolean> has(final String call) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (calls) {
                    return calls.contains(call);
                }
            }
        };
    }

    /** Lets the other platforms' loads, still on their way, finish. */
    private static void settle() throws Exception {
        // Thirty rounds of draining the main looper and sleeping 10 ms give background loads about
        // 300 ms to post their results.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private View byDescription(String description) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the container's subtree by content description and returns the first match, or
        // null when nothing matches.
        container.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Load, show, tap and close; returns the banner for more steps. */
    private BannerAd loadShowClickClose(String blockId, String platformId) throws Exception {
        serveNetwork(blockId, platformId);
        BannerAd ad = banner(blockId);
        ad.loadAd();
        TestSupport.waitFor(has("loaded"), 15000);
        ad.showAd();
        TestSupport.waitFor(has("shown"), 5000);
        // The tap goes to the first view that carries the ad's content description inside
        // whichever SDK view was added.
        byDescription("stand-in ad").performClick();
        TestSupport.waitFor(has("clicked"), 5000);
        // Some banners add their own close view with this tag; the others are closed through the
        // view found by content description.
        View close = container.findViewWithTag("TAG#AD_CLOSED-BANNER");
        if (close == null) {
            close = byDescription("stand-in close");
        }
        // If neither lookup finds a view, this throws a NullPointerException and the test fails
        // there.
        close.performClick();
        TestSupport.waitFor(has("closed"), 5000);
        return ad;
    }

    @Test
    public void gdtBannerLoadsShowsClicksCloses() throws Exception {
        // destroy runs after the close, and the container must end up empty.
        loadShowClickClose("B_GDT", "65").destroy();
        assertEquals("[loaded, shown, clicked, closed]", calls.toString());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void baiduBannerClosesWithItsCloseButton() throws Exception {
        // No destroy here, so the tagged close image is still in the container for the check
        // below.
        loadShowClickClose("B_BAIDU", "69");
        assertEquals("[loaded, shown, clicked, closed]", calls.toString());
        // the close button shows the asset mz_ads_x.png
        ImageView close = (ImageView) container.findViewWithTag("TAG#AD_CLOSED-BANNER");
        // A non-null drawable shows that the close image was actually set.
        assertNotNull(close.getDrawable());
    }

    @Test
    public void toutiaoBannerLoadsShowsClicksCloses() throws Exception {
        loadShowClickClose("B_TT", "66");
        assertEquals("[loaded, shown, clicked, closed]", calls.toString());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void mintegralBannerLoadsShowsClicksCloses() throws Exception {
        loadShowClickClose("B_MTG", "68");
        assertEquals("[loaded, shown, clicked, closed]", calls.toString());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void destroyReleasesTheShownBanner() throws Exception {
        serveNetwork("B_REL", "68");
        BannerAd ad = banner("B_REL");
        ad.loadAd();
        TestSupport.waitFor(has("loaded"), 15000);
        ad.showAd();
        TestSupport.waitFor(has("shown"), 5000);
        // Exactly one child: the banner view added by showAd.
        assertEquals(1, container.getChildCount());
        ad.destroy();
        assertEquals(0, container.getChildCount());
        // destroy must report closed by itself, even though no close view was tapped.
        assertTrue(calls.contains("closed"));
    }

    @Test
    public void priorityPlatformIsShownBeforeWeightedOnes() throws Exception {
        // Platform 69 has index 1 and is the priority source; 68 and 66 are weighted 50/50.
        serve("B_MIX", source("69", "p1", 1, 0), source("68", "p2", 0, 50), source("66", "p3", 0, 50));
        BannerAd ad = banner("B_MIX");
        ad.loadAd();
        TestSupport.waitFor(has("loaded"), 15000);
        // settle lets the weighted platforms finish loading too, so showAd must still pick the
        // priority source, not whichever one loaded first.
        settle();
        ad.showAd();
        TestSupport.waitFor(has("shown"), 5000);
        View shown = byDescription("stand-in ad");
        // The parent is Baidu's AdView, which belongs to the source with platformId 69.
        assertTrue(shown.getParent() instanceof AdView);
    }

    @Test
    public void weightedPlatformIsShownWithoutPriorityOne() throws Exception {
        // Needs the weighted strategy's key to equal the platform id (key slip).
        serve("B_WEIGHT", source("68", "p2", 0, 50), source("68", "p3", 0, 50));
        BannerAd ad = banner("B_WEIGHT");
        ad.loadAd();
        TestSupport.waitFor(has("loaded"), 15000);
        ad.showAd();
        TestSupport.waitFor(has("shown"), 5000);
        // With no priority source, the view added is Mintegral's banner view, since both sources
        // use platform 68.
        assertTrue(container.getChildAt(0) instanceof MTGBannerView);
    }

    @Test
    public void blankBlockIdIsRefused() {
        // The refusal happens in the constructor: no loadAd is called, and it arrives through
        // onAdError with 200106.
        banner(" ");
        assertEquals("[error 200106]", calls.toString());
    }

    @Test
    public void blockMissingFromConfigGivesNoAd() throws Exception {
        serveNetwork("B_KNOWN", "65");
        banner("B_OTHER").loadAd();
        // An id that the served config lacks comes through onNoAd with 200106, the same code as a
        // blank id but through a different callback.
        TestSupport.waitFor(has("noAd 200106"), 15000);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void blockSwitchedOffByServerGivesNoAd() throws Exception {
        serveNetwork("B_OFF", "65");
        AppStateManager.getInstance().closeBlock("B_OFF");
        try {
            banner("B_OFF").loadAd();
            // No waitFor is used here, so the refusal has to be reported synchronously inside
            // loadAd.
            assertEquals("[noAd 5006]", calls.toString());
        } finally {
            // AppStateManager is a shared singleton, so the block is reopened even if the
            // assertion fails.
            AppStateManager.getInstance().reset(5, "B_OFF");
        }
    }

    @Test
    public void showBeforeLoadReportsNotReady() throws Exception {
        serveNetwork("B_EARLY", "65");
        // showAd without a prior loadAd reports 200201 through onAdError.
        banner("B_EARLY").showAd();
        TestSupport.waitFor(has("error 200201"), 5000);
    }
}

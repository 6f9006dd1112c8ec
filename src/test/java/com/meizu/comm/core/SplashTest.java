/*
 * Runs SplashAdStrategy against a local ad server, showing the ad in container with a separate
 * skipView, and records each SplashAdListener callback in calls. setUp places container and
 * skipView together in a FrameLayout root. start hands both views to the strategy's singleton and
 * waits for present or an error, and clickAndClose taps the ad and moves the main looper clock
 * past the countdown. tearDown destroys the strategy, because getInstance returns one shared
 * object, and then stops the server.
 */
package com.meizu.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meizu.ads.splash.SplashAdListener;
import com.meizu.stubs.StandInAdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Splash jobs through SplashAdStrategy: config from the stand-in ad server, dispatcher, adapters,
 * stand-in SDKs, the user's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private Activity activity;
    private FrameLayout container;
    private TextView skipView;
    private StandInAdServer server;
    private final List<String> calls = new ArrayList<>();

    private final SplashAdListener listener = new SplashAdListener() {
        @Override
        public void onAdError(int code, String message) {
            calls.add("error " + code);
        }

        @Override
        public void onAdReady() {
            calls.add("ready");
        }

        @Override
        public void onAdPresent() {
            calls.add("present");
        }

        @Override
        public void onAdClicked() {
            calls.add("click");
        }

        @Override
        public void onAdTick(long millisUntilFinished) {
            // Ticks arrive repeatedly during the countdown; only the first is kept, so expected
            // lists hold at most one tick whatever the countdown length.
            if (!calls.contains("tick")) {
                calls.add("tick");
            }
        }

        @Override
        public void onAdClosed(int code) {
            calls.add("close " + code);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        container = new FrameLayout(activity);
        skipView = new TextView(activity);
        root.addView(container);
        root.addView(skipView);
        // As later children of the same FrameLayout, skipView is drawn above container, not inside
        // it.
        activity.setContentView(root);
        TestSupport.init();
    }

    @After
    public void tearDown() {
        // Destroyed after every test so an ad from one test cannot deliver callbacks into the
        // next.
        SplashAdStrategy.getInstance().destroy();
        if (server != null) {
            server.stop();
        }
    }

    /** A source of the config: platformId, tpPosId, index (> 0 prior), showLimit. */
    private static String source(String platformId, String posId, int index, int showLimit) {
        // The JSON is built by hand. tpAppKey is "app" plus the platform id, for example "app65"
        // for source("65", "gdt-pos", 1, 0), and askAgainWithImpressionUsed replaces it to get an
        // unused key. weight is always 0.
        return "{\"platformId\":\"" + platformId + "\",\"tpAppKey\":\"app" + platformId + "\",\"tpAppSecret\":\"secret\","
                + "\"tpPosId\":\"" + posId + "\",\"index\":" + index + ",\"weight\":0"
                + ",\"showLimit\":" + showLimit + ",\"unitType\":\"\",\"extras\":\"\"}";
    }

    private void serve(String... sources) throws Exception {
        // Every source goes into block SPLASH_1 of type 1 under config 7, so asking for any other
        // block finds nothing.
        server = TestSupport.serveBlocks(7, TestSupport.block("SPLASH_1", 1, sources));
    }

    /** Asks for the splash of a block and waits until it is shown or fails. */
    private void start(String blockId) throws Exception {
        SplashAdStrategy.getInstance().init(activity, container, skipView, blockId, listener);
        // Returns on present or on the first error entry, waiting at most 10000 ms.
        TestSupport.waitFor(() -> calls.contains("present") || calls.toString().contains("error"), 10000);
    }

    private View adView() {
        ViewGroup layer = (ViewGroup) container.getChildAt(0);
        // The container's first child is a layer that must hold exactly the one ad view; leftover
        // or missing views fail here.
        assertEquals(1, layer.getChildCount());
        return layer.getChildAt(0);
    }

    /** Taps the ad, then runs the main looper past the countdown (or taps the skip view). */
    private void clickAndClose(boolean skip) {
        adView().performClick();
        // One second of looper time lets the first ticks run before the skip view is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        if (skip) {
            skipView.performClick();
        }
        // Six more seconds outlast the countdowns used here, which is why every normal close is
        // expected with code 0.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
    }

    @Test
    public void gdtShowsInContainerAndClosesWhenCountdownEnds() throws Exception {
        serve(source("65", "gdt-pos", 1, 0));
        start("SPLASH_1");
        clickAndClose(false);
        // The close comes from the countdown ending, after one tick and the click.
        assertEquals("[ready, present, tick, click, close 0]", calls.toString());
    }

    @Test
    public void baiduSkipViewClosesAfterTicks() throws Exception {
        serve(source("69", "baidu-pos", 1, 0));
        start("SPLASH_1");
        clickAndClose(true);
        assertEquals("[ready, present, tick, click, close 0]", calls.toString());
    }

    @Test
    public void sigmobShowsWithSkipViewHiddenAndClosesWhenCountdownEnds() throws Exception {
        serve(source("70", "sigmob-pos", 1, 0));
        start("SPLASH_1");
        // The skip view is already hidden before any click, and no tick entry is expected for this
        // platform.
        assertEquals(View.GONE, skipView.getVisibility());
        clickAndClose(false);
        assertEquals("[ready, present, click, close 0]", calls.toString());
    }

    @Test
    public void toutiaoSkipViewSkips() throws Exception {
        serve(source("66", "tt-pos", 1, 0));
        start("SPLASH_1");
        clickAndClose(true);
        assertEquals("[ready, present, tick, click, close 0]", calls.toString());
    }

    @Test
    public void failedPriorPlatformFallsBackToNext() throws Exception {
        // The first source has an empty position id, so the source at index 2 must take over
        // without reporting an error.
        serve(source("65", "", 1, 0), source("69", "baidu-pos", 2, 0));
        start("SPLASH_1");
        // Only the first two entries are checked because ticks may follow present.
        assertEquals("[ready, present]", calls.subList(0, 2).toString());
        assertFalse(calls.toString().contains("error"));
        // The presenter ends up holding the adapter of the second source.
        assertTrue(SplashAdStrategy.getInstance().adPresenter.getAd() instanceof BaiduSplashAdapter);
    }

    @Test
    public void blockMissingFromConfigGives200108Once() throws Exception {
        serve(source("65", "gdt-pos", 1, 0));
        start("SPLASH_2");
        // Twenty seconds of looper time give any retry or timeout the chance to report again;
        // exactly one error must remain.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        assertEquals("[error 200108]", calls.toString());
    }

    @Test
    public void impressionLimitSkipsPlatformAndFailsOnce() throws Exception {
        // App keys of their own, so no other test's impressions count: a prior, then a general
        // platform.
        assertEquals("[error 200102]", askAgainWithImpressionUsed(1, "limited65"));
        // Stopped before the next serve replaces the field.
        server.stop();
        // The same exhausted one-impression source, now at index 0, must fail with 200109 instead
        // of 200102.
        assertEquals("[error 200109]", askAgainWithImpressionUsed(0, "general65"));
    }

    /** Shows the splash of a platform allowed one impression, then asks again; that call's results. */
    private String askAgainWithImpressionUsed(int index, String appKey) throws Exception {
        // showLimit is 1, and the app key is swapped so only impressions made under this key
        // count.
        serve(source("65", "gdt-pos", index, 1).replace("app65", appKey));
        calls.clear();
        start("SPLASH_1");
        clickAndClose(false);
        // Destroyed between the two asks so the second start begins from an empty strategy.
        SplashAdStrategy.getInstance().destroy();
        calls.clear();
        start("SPLASH_1");
        // Twenty seconds of looper time let any late callback of the second ask arrive before
        // calls is read.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        // Destroyed before returning so the next call of this helper, or tearDown, starts clean.
        SplashAdStrategy.getInstance().destroy();
        return calls.toString();
    }

    @Test
    public void sigmobIsLoadedOnlyWhenTheSdkLoadsIt() {
        SigmobSplashAd ad = new SigmobSplashAd();
        ad.setConfig(new PlatformConfig("70", "sigmob-pos", 0, 1, "", ""));
        // Drains main looper work queued before load, so the steps below see only the work load
        // queues.
        shadowOf(Looper.getMainLooper()).idle();
        ad.load(activity, "app70", "secret", "sigmob-pos", "SPLASH_1", null);
        // After just one queued task state must read 1, and it reaches 3 only once the rest of the
        // queue has run. The loaded state follows the queued SDK work, not the return of load.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, ad.state);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ad.state);
    }

    @Test
    public void failureAfterReadyClosesAndSecondShowIsReady() throws Exception {
        serve(source("69", "baidu-pos", 1, 0));
        start("SPLASH_1");
        SplashAdStrategy strategy = SplashAdStrategy.getInstance();
        ((BaiduSplashAdapter) strategy.adPresenter.getAd()).listener.onAdFailed("show failed");
        // Runs the failure that was reported through the adapter's listener after the ad became
        // ready. It must close with code 2 and must not call onAdError.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(calls.toString().contains("error"));
        assertEquals("close 2", calls.get(calls.size() - 1));
        calls.clear();
        // Shows again through the same presenter and strategy callback, so a fresh list must begin
        // with ready and present.
        strategy.adPresenter.show(activity, container, skipView, "SPLASH_1", strategy.callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.toString(), calls.toString().startsWith("[ready, present"));
    }

    @Test
    public void closeInBackgroundIsReportedOnResume() throws Exception {
        serve(source("69", "baidu-pos", 1, 0));
        start("SPLASH_1");
        SplashAdStrategy strategy = SplashAdStrategy.getInstance();
        strategy.pause();
        strategy.stop();
        // The countdown runs out while the strategy is paused and stopped, yet no close may be
        // reported yet.
        shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertFalse(calls.toString().contains("close"));
        strategy.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The deferred close is delivered on resume with code 1.
        assertEquals("close 1", calls.get(calls.size() - 1));
        // The static instance is still the same object after the deferred close.
        assertSame(strategy, SplashAdStrategy.instance);
    }
}

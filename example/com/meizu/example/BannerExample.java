/*
 * Drives the banner ad through its whole life in a Robolectric activity, once for each block id,
 * and prints each step. run reads the arguments that ExampleMain stored, builds and sets up one
 * HostActivity, and starts the library with the app key. It then calls runBlock for every block id
 * in order, all on that same activity and container. runBlock gives each block a new call list,
 * which the listener fills through HostActivity.record. Each stage polls that list with
 * HostActivity.waitFor and seenAny, and moves on only when the awaited callback has been recorded.
 */
package com.meizu.example;

import android.view.View;
import android.view.ViewGroup;

import com.meizu.ads.AdSlot;
import com.meizu.ads.banner.BannerAd;
import com.meizu.ads.banner.BannerAdListener;
import com.meizu.comm.core.AdSdkManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * AREA "banner": banner APPKEY config=FILE [BLOCKID ...]. For each block id in turn: create a
 * BannerAd in the host activity, load it, show it when loaded, tap the ad view, close it, destroy
 * it; every listener call is printed. Without a block id it runs with a blank one.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerExample {

    @Test
    public void run() throws Exception {
        String[] args = ExampleMain.args();
        // Arguments after AREA and APPKEY are block ids. With exactly two arguments, e.g. banner
        // KEY, the list holds the single blank id "", so runBlock still runs once.
        List<String> blockIds = args.length > 2
                ? Arrays.asList(args).subList(2, args.length) : Arrays.asList("");
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The library is started once, before any BannerAd is built, and every block shares that
        // start and the one activity.
        AdSdkManager2.init(activity, args[1]);
        for (String blockId : blockIds) {
            runBlock(activity, blockId);
        }
    }

    private void runBlock(HostActivity activity, String blockId) throws Exception {
        System.out.println("== banner block \"" + blockId + "\"");
        // A new list for each block keeps a later block's seen checks from matching calls recorded
        // for an earlier block.
        final List<String> calls = new ArrayList<>();
        BannerAdListener listener = new BannerAdListener() {
            @Override
            public void onAdLoaded() {
                HostActivity.record(calls, "onAdLoaded");
            }

            @Override
            public void onNoAd(int code, String message) {
                HostActivity.record(calls, "onNoAd code=" + code + " msg=" + message);
            }

            @Override
            public void onAdShow() {
                HostActivity.record(calls, "onAdShow");
            }

            @Override
            public void onAdClicked() {
                HostActivity.record(calls, "onAdClicked");
            }

            @Override
            public void onAdClosed() {
                HostActivity.record(calls, "onAdClosed");
            }

            @Override
            public void onAdError(int code, String message) {
                HostActivity.record(calls, "onAdError code=" + code + " msg=" + message);
            }
        };
        AdSlot slot = new AdSlot.Builder().setBlockId(blockId).setInterval(30000).build();
        BannerAd bannerAd = new BannerAd(activity, activity.container, slot, listener);
        // This check sees only calls recorded by the time the constructor returns.
        if (HostActivity.seen(calls, "onAdError")) {
            // the block id was refused; there is nothing to load
            return;
        }

        System.out.println("app: loadAd()");
        bannerAd.loadAd();
        // The wait's result is ignored. After up to 20 s the seen check below decides, so a
        // timeout is handled like onNoAd: destroy and stop.
        HostActivity.waitFor(HostActivity.seenAny(calls, "onAdLoaded", "onNoAd", "onAdError"), 20000);
        if (!HostActivity.seen(calls, "onAdLoaded")) {
            bannerAd.destroy();
            return;
        }

        System.out.println("app: showAd()");
        bannerAd.showAd();
        HostActivity.waitFor(HostActivity.seenAny(calls, "onAdShow", "onAdError"), 10000);
        if (HostActivity.seen(calls, "onAdShow")) {
            System.out.println("app: shown in the container: " + describe(activity.container));
            View ad = HostActivity.findByDescription(activity.container, "stand-in ad");
            System.out.println("user: taps the ad view");
            ad.performClick();
            HostActivity.waitFor(HostActivity.seenAny(calls, "onAdClicked"), 5000);

            close(activity.container);
            HostActivity.waitFor(HostActivity.seenAny(calls, "onAdClosed"), 5000);
        }
        System.out.println("app: destroy()");
        bannerAd.destroy();
        // No recorded call starts with "never", so this just runs the main looper for about 200
        // ms, letting calls caused by destroy() print before the next block.
        HostActivity.waitFor(HostActivity.seenAny(calls, "never"), 200);
    }

    /** The user's close: the banner's own close button, else the close view of the ad. */
    private static void close(ViewGroup container) {
        // The tag lookup is tried first. The content-description search is the fallback when no
        // view carries that tag.
        View button = container.findViewWithTag("TAG#AD_CLOSED-BANNER");
        if (button == null) {
            button = HostActivity.findByDescription(container, "stand-in close");
        }
        System.out.println("user: taps the close button");
        button.performClick();
    }

    /**
     * Lists the simple class names of the container's direct children, separated by spaces. trim
     * drops the trailing space, and an empty container gives an empty string.
     */
    private static String describe(ViewGroup container) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) {
            sb.append(container.getChildAt(i).getClass().getSimpleName()).append(' ');
        }
        return sb.toString().trim();
    }
}

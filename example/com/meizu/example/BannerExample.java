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
import java.util.concurrent.Callable;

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
        List<String> blockIds = args.length > 2
                ? Arrays.asList(args).subList(2, args.length) : Arrays.asList("");
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        AdSdkManager2.init(activity, args[1]);
        for (String blockId : blockIds) {
            runBlock(activity, blockId);
        }
    }

    private void runBlock(HostActivity activity, String blockId) throws Exception {
        System.out.println("== banner block \"" + blockId + "\"");
        final List<String> calls = new ArrayList<>();
        BannerAdListener listener = new BannerAdListener() {
            @Override
            public void onAdLoaded() {
                record(calls, "onAdLoaded");
            }

            @Override
            public void onNoAd(int code, String message) {
                record(calls, "onNoAd code=" + code + " msg=" + message);
            }

            @Override
            public void onAdShow() {
                record(calls, "onAdShow");
            }

            @Override
            public void onAdClicked() {
                record(calls, "onAdClicked");
            }

            @Override
            public void onAdClosed() {
                record(calls, "onAdClosed");
            }

            @Override
            public void onAdError(int code, String message) {
                record(calls, "onAdError code=" + code + " msg=" + message);
            }
        };
        AdSlot slot = new AdSlot.Builder().setBlockId(blockId).setInterval(30000).build();
        BannerAd bannerAd = new BannerAd(activity, activity.container, slot, listener);
        if (seen(calls, "onAdError")) {
            // the block id was refused; there is nothing to load
            return;
        }

        System.out.println("app: loadAd()");
        bannerAd.loadAd();
        HostActivity.waitFor(seenAny(calls, "onAdLoaded", "onNoAd", "onAdError"), 20000);
        if (!seen(calls, "onAdLoaded")) {
            bannerAd.destroy();
            return;
        }

        System.out.println("app: showAd()");
        bannerAd.showAd();
        HostActivity.waitFor(seenAny(calls, "onAdShow", "onAdError"), 10000);
        if (seen(calls, "onAdShow")) {
            System.out.println("app: shown in the container: " + describe(activity.container));
            View ad = findByDescription(activity.container, "stand-in ad");
            System.out.println("user: taps the ad view");
            ad.performClick();
            HostActivity.waitFor(seenAny(calls, "onAdClicked"), 5000);

            close(activity.container);
            HostActivity.waitFor(seenAny(calls, "onAdClosed"), 5000);
        }
        System.out.println("app: destroy()");
        bannerAd.destroy();
        HostActivity.waitFor(seenAny(calls, "never"), 200);
    }

    /** The user's close: the banner's close button, else (an ad without one) the ad leaves the window. */
    private static void close(ViewGroup container) {
        View button = container.findViewWithTag("TAG#AD_CLOSED-BANNER");
        if (button == null) {
            button = findByDescription(container, "stand-in close");
        }
        if (button != null) {
            System.out.println("user: taps the close button");
            button.performClick();
        } else {
            View ad = findByDescription(container, "stand-in ad");
            System.out.println("user: dismisses the ad view");
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
    }

    private static View findByDescription(ViewGroup root, String description) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    private static String describe(ViewGroup container) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) {
            sb.append(container.getChildAt(i).getClass().getSimpleName()).append(' ');
        }
        return sb.toString().trim();
    }

    private static void record(List<String> calls, String call) {
        System.out.println("listener: " + call);
        synchronized (calls) {
            calls.add(call);
        }
    }

    private static boolean seen(List<String> calls, String prefix) {
        synchronized (calls) {
            for (String call : calls) {
                if (call.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Callable<Boolean> seenAny(final List<String> calls, final String... prefixes) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String prefix : prefixes) {
                    if (seen(calls, prefix)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }
}

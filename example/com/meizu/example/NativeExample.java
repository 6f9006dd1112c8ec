/*
 * Loads express native ads for each block id and takes them through render, display, tap, close
 * and destroy in a Robolectric activity. run shares one activity and one library start across all
 * block ids. runBlock keeps a call list and an ad list for each block, which the load listener and
 * each ad's interaction listener fill. Each stage uses the file's own waitFor, which advances the
 * main looper's clock as it goes, to wait for the recorded call it needs. tapTarget and close pick
 * the view a user would touch inside an ad's media view.
 */
package com.meizu.example;

import static com.meizu.example.HostActivity.findByDescription;
import static com.meizu.example.HostActivity.record;
import static com.meizu.example.HostActivity.seenAny;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.ads.AdSlot;
import com.meizu.ads.nativead2.ExpressNativeAd;
import com.meizu.comm.core.AdEvent;
import com.meizu.comm.core.AdEventListener;
import com.meizu.comm.core.AdSdkManager2;
import com.meizu.comm.core.ExpressNativeAdAgency;
import com.meizu.comm.core.PlatformError;
import com.meizu.comm.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * AREA "native": native APPKEY config=FILE [BLOCKID ...]. For each block id in turn: load two
 * express ads of the block, render each into the host activity's layout, tap the first, close
 * the second, destroy them all; every listener call is printed. Without a block id it runs with
 * a blank one.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeExample {

    @Test
    public void run() throws Exception {
        String[] args = ExampleMain.args();
        // Block ids are the arguments after AREA and APPKEY. With none, one pass runs with the
        // blank id "".
        List<String> blockIds = args.length > 2
                ? Arrays.asList(args).subList(2, args.length) : Arrays.asList("");
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        AdSdkManager2.init(activity, args[1]);
        for (String blockId : blockIds) {
            runBlock(activity, blockId);
        }
    }

    private void runBlock(HostActivity activity, String blockId) throws Exception {
        System.out.println("== native block \"" + blockId + "\"");
        final List<String> calls = new ArrayList<>();
        final List<ExpressNativeAd> ads = new ArrayList<>();
        // Asks for two ads per block, with an accepted express view size of 360 by 0.
        AdSlot slot = new AdSlot.Builder().setBlockId(blockId).setAdCount(2)
                .setExpressViewAcceptedSize(360, 0).build();
        System.out.println("app: loadAd(" + blockId + ", 2 ads)");
        ExpressNativeAdAgency.loadAd(activity, slot, new AdEventListener() {
            @Override
            public void onEvent(AdEvent event) {
                // Event type 1 is handled as a load whose first datum is the list of ads. Any
                // other type is handled as an error carrying a PlatformError.
                if (event.getType() == 1) {
                    // Unchecked cast. The loaded ads are appended to the list that is read after
                    // the wait.
                    ads.addAll((List<ExpressNativeAd>) event.getData()[0]);
                    record(calls, "onAdLoaded " + ads.size() + " ads");
                } else {
                    PlatformError error = (PlatformError) event.getData()[0];
                    record(calls, "onAdError code=" + error.getCode() + " msg=" + error.getMessage());
                }
            }
        });
        waitFor(seenAny(calls, "onAdLoaded", "onAdError"), 20000);
        // Covers both an error and a 20 s timeout with nothing loaded; no ad then exists to
        // destroy.
        if (ads.isEmpty()) {
            return;
        }

        // At most two ads are rendered, shown and given listeners. If more arrive, the extras are
        // only destroyed at the end.
        int count = Math.min(2, ads.size());
        for (int i = 0; i < count; i++) {
            // The name prefixes every call this ad records, e.g. "ad2 onAdClosed", so waits can
            // tell the two ads apart.
            final String name = "ad" + (i + 1);
            ExpressNativeAd ad = ads.get(i);
            ad.setInteractionListener(new ExpressNativeAd.NativeAdInteractionListener() {
                @Override
                public void onRenderSuccess() {
                    record(calls, name + " onRenderSuccess");
                }

                @Override
                public void onRenderFail(int code, String message) {
                    record(calls, name + " onRenderFail code=" + code + " msg=" + message);
                }

                @Override
                public void onAdShow() {
                    record(calls, name + " onAdShow");
                }

                @Override
                public void onAdClick() {
                    record(calls, name + " onAdClick");
                }

                @Override
                public void onAdClosed() {
                    record(calls, name + " onAdClosed");
                }
            });
            System.out.println("app: " + name + ".render()");
            ad.render();
            // The prefix "adN onRender" matches both onRenderSuccess and onRenderFail, so the wait
            // ends on either outcome.
            waitFor(seenAny(calls, name + " onRender"), 5000);
            System.out.println("app: puts " + name + "'s view ("
                    + ad.getMediaView().getClass().getSimpleName() + ") into the layout");
            // The media view is added to the container whatever the render outcome, and onAdShow
            // is awaited next.
            activity.container.addView(ad.getMediaView());
            waitFor(seenAny(calls, name + " onAdShow"), 5000);
        }

        View first = ads.get(0).getMediaView();
        System.out.println("user: taps ad1");
        tapTarget(first).performClick();
        waitFor(seenAny(calls, "ad1 onAdClick"), 5000);

        // The close is only tried when a second ad was rendered.
        if (count > 1) {
            close(ads.get(1).getMediaView());
            waitFor(seenAny(calls, "ad2 onAdClosed"), 5000);
        }

        // Destroys every loaded ad, not only the rendered ones, before the container is emptied.
        for (int i = 0; i < ads.size(); i++) {
            System.out.println("app: ad" + (i + 1) + ".destroy()");
            ads.get(i).destroy();
        }
        activity.container.removeAllViews();
        // No call starts with "never", so this just runs the looper for 200 simulated ms so that
        // calls caused by destroy() get printed.
        waitFor(seenAny(calls, "never"), 200);
    }

    /** The ad's own plain view when the SDK drew one, else the ad view itself. */
    private static View tapTarget(View adView) {
        // Only a ViewGroup is searched. A plain view, or a group without that description, is
        // tapped directly.
        View plain = adView instanceof ViewGroup ? findByDescription((ViewGroup) adView, "stand-in ad") : null;
        return plain != null ? plain : adView;
    }

    /** The user's close: the template's close button (ours, else the SDK's). */
    private static void close(View adView) {
        // The lookup by resource id comes first. The content-description search is used only when
        // it finds nothing and the ad view is a group.
        View button = adView.findViewById(R.id.mz_ad_close_image_id);
        if (button == null && adView instanceof ViewGroup) {
            button = findByDescription((ViewGroup) adView, "stand-in close");
        }
        System.out.println("user: taps ad2's close button");
        button.performClick();
    }

    /** Runs the main looper, its clock going forward with the wait, until the condition holds or the time is up. */
    private static boolean waitFor(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        // Each step advances the main looper's clock by 10 ms with idleFor, so delayed messages
        // come due; HostActivity.waitFor only idles. The timeout counts these steps, not wall
        // time: 20000 ms allows up to 2000 steps, and each step also sleeps 10 ms.
        for (long waited = 0; !condition.call() && waited < timeoutMillis; waited += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        return condition.call();
    }
}

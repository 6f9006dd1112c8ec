/*
 * Drives a splash ad under Robolectric: a test activity hosts the ad container and skip view,
 * forwards its lifecycle to the SplashAdStrategy singleton and turns listener callbacks into
 * flags. run sets the block id, initialises the SDK and builds the activity, which starts the
 * request in onCreate. It then advances the main looper in step with real time while polling those
 * flags. Once the ad appears it clicks it, optionally taps the skip view after one more tick, and
 * waits for an end. Finally it pauses, stops and destroys the activity so the strategy sees the
 * full lifecycle.
 */
package com.meizu.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meizu.ads.splash.SplashAdListener;
import com.meizu.comm.core.AdSdkManager2;
import com.meizu.comm.core.SplashAdStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/**
 * AREA "splash": splash APPKEY config=FILE BLOCKID [skip|wait].
 * A splash activity asks for the splash ad of BLOCKID in its container, with its own skip view, and
 * prints each listener call. Once the ad is shown it taps the ad; then "skip" taps the skip view
 * after the first tick, "wait" lets the countdown end.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashExample {

    public static class SplashActivity extends Activity implements SplashAdListener {
        /**
         * Static because Robolectric builds the activity from its class; run must set it before
         * buildActivity, as onCreate reads it.
         */
        public static String blockId;
        public FrameLayout container;
        public TextView skipView;
        public boolean presented;
        public boolean clicked;
        /**
         * Counts onAdTick calls; the skip step waits for it to rise past the value seen after the
         * click.
         */
        public int ticks;
        public boolean done;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            container = new FrameLayout(this);
            skipView = new TextView(this);
            skipView.setText("skip");
            root.addView(container);
            // Added after the container, so in the FrameLayout the skip view draws on top of the
            // ad.
            root.addView(skipView);
            setContentView(root);
            // Starts the splash request once the views exist; the strategy reports back to this
            // activity.
            SplashAdStrategy.getInstance().init(this, container, skipView, blockId, this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            SplashAdStrategy.getInstance().resume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            SplashAdStrategy.getInstance().pause();
        }

        @Override
        protected void onStop() {
            super.onStop();
            SplashAdStrategy.getInstance().stop();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            SplashAdStrategy.getInstance().destroy();
        }

        @Override
        public void onAdError(int code, String message) {
            System.out.println("splash error: " + code + " " + message);
            done = true;
        }

        @Override
        public void onAdReady() {
            System.out.println("splash ready");
        }

        @Override
        public void onAdPresent() {
            System.out.println("splash present");
            presented = true;
        }

        @Override
        public void onAdClicked() {
            System.out.println("splash click");
            clicked = true;
        }

        @Override
        public void onAdTick(long millisUntilFinished) {
            System.out.println("splash tick " + millisUntilFinished);
            ticks++;
        }

        @Override
        public void onAdClosed(int code) {
            System.out.println("splash close " + code);
            done = true;
            // Closing ends the splash activity; an error only sets done and leaves it open.
            finish();
        }
    }

    interface Condition {
        boolean holds();
    }

    /** Runs the main looper with its clock following real time until the condition holds. */
    static boolean waitFor(Condition condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        long last = System.currentTimeMillis();
        // Each pass sleeps about 10 ms and then idles the looper for exactly the real time elapsed
        // since the last pass, so delayed tasks such as countdown ticks fire on a realistic clock;
        // if the condition already holds, the looper is not run at all.
        while (!condition.holds() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(now - last, TimeUnit.MILLISECONDS);
            last = now;
        }
        // Checks once more, so a condition that became true during the last idle counts even after
        // the deadline.
        return condition.holds();
    }

    static View findAdView(View view) {
        // String.valueOf turns a missing description into "null", which never matches the fixed
        // text.
        if (view != null && "stand-in splash ad".contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        // Searches depth-first in child order, returning the first match, or null when the tree
        // has none.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findAdView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void run() throws Exception {
        String[] args = ExampleMain.args();
        String appKey = args[1];
        SplashActivity.blockId = args.length > 2 ? args[2] : "SPLASH_1";
        // Only an exact "skip" enables the skip tap; "wait", any other word or a missing argument
        // lets the countdown run out.
        boolean skip = args.length > 3 && "skip".equals(args[3]);
        AdSdkManager2.init(org.robolectric.RuntimeEnvironment.getApplication(), appKey);

        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        final SplashActivity activity = controller.get();
        waitFor(() -> activity.presented || activity.done, 20000);
        if (activity.presented) {
            View ad = findAdView(activity.getWindow().getDecorView());
            System.out.println("tap the ad");
            ad.performClick();
            waitFor(() -> activity.clicked || activity.done, 2000);
            if (skip) {
                final int ticks = activity.ticks;
                waitFor(() -> activity.ticks > ticks || activity.done, 3000);
                System.out.println("tap the skip view");
                activity.skipView.performClick();
            }
        }
        waitFor(() -> activity.done, 20000);
        // A late second error or close would show here.
        waitFor(() -> false, 1000);
        controller.pause().stop().destroy();
        System.out.println("splash done");
    }
}

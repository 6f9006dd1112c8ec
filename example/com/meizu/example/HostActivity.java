package com.meizu.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The host app's activity: one container that the examples put their ads in.
 */
public class HostActivity extends Activity {
    public FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so the container exists once setup() has returned.
        container = new FrameLayout(this);
        setContentView(container);
    }

    /** Runs the main looper until the condition holds or the time is up; tells which. */
    public static boolean waitFor(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        // Polling idles the main looper so that posted callbacks run. The 10 ms sleep lets
        // background threads make progress.
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more, so the result reflects the state when the wait ended, even after a
        // timeout.
        return condition.call();
    }

    /** The stand-in ad's view over the activity's content, or null. */
    public static View findAdView(Activity activity) {
        // Only the direct children of the content view are looked at. String.valueOf turns a
        // missing description into "null", which never matches.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if ("stand-in ad".contentEquals(String.valueOf(child.getContentDescription()))) {
                return child;
            }
        }
        return null;
    }

    /** The first view under root with the given content description, or null. */
    public static View findByDescription(ViewGroup root, String description) {
        ArrayList<View> found = new ArrayList<>();
        // Matches descriptions that contain the text, ignoring case. The first view in traversal
        // order wins.
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Prints a listener call and keeps it in calls. */
    public static void record(List<String> calls, String call) {
        System.out.println("listener: " + call);
        // Listener calls may arrive on other threads than the polling one, so every read and write
        // of calls locks it.
        synchronized (calls) {
            calls.add(call);
        }
    }

    /**
     * Prefix match, so "onAdError" also matches "onAdError code=...".
     */
    public static boolean seen(List<String> calls, String prefix) {
        synchronized (calls) {
            for (String call : calls) {
                if (call.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True once a call starting with one of the prefixes was recorded. */
    public static Callable<Boolean> seenAny(final List<String> calls, final String... prefixes) {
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

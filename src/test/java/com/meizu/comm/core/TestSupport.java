package com.meizu.comm.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.stubs.StandInAdServer;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Shared by the tests: the library's start, the stand-in ad server and waiting on the main looper.
 */
public final class TestSupport {
    public static final String APP_KEY = "abcdefghij0123456789";

    /** Starts the library as a host app does. */
    public static void init() {
        // No test reaches the library's default server address: until a test serves a config,
        // requests go to a closed loopback port.
        if (System.getProperty("meizu.ads.server") == null) {
            // The address is set only when unset, so one already set by serve stays in place.
            System.setProperty("meizu.ads.server", "http://127.0.0.1:1");
        }
        AdSdkManager2.init(RuntimeEnvironment.getApplication(), APP_KEY);
    }

    /** Serves the given config JSON and points the library at the server. */
    public static StandInAdServer serve(String configJson) throws Exception {
        File file = File.createTempFile("config", ".json");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(configJson.getBytes("UTF-8"));
        }
        StandInAdServer server = StandInAdServer.start(file);
        System.setProperty("meizu.ads.server", server.baseUrl());
        return server;
    }

    /** A config block of the given type with its sources. */
    public static String block(String blockId, int adType, String... sources) {
        return "{\"posId\":\"" + blockId + "\",\"adType\":" + adType + ",\"adSources\":[" + String.join(",", sources) + "]}";
    }

    /** Serves a config of the given blocks and points the library at the server. */
    public static StandInAdServer serveBlocks(int configId, String... blocks) throws Exception {
        // The config envelope: ret 100 with the given config id and blocks.
        return serve("{\"ret\":100,\"msg\":\"ok\",\"data\":{\"configId\":" + configId
                + ",\"bundle\":\"b\",\"adBlocks\":[" + String.join(",", blocks) + "]}}");
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void waitFor(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        // The timeout is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMillis + " ms");
            }
            // Callbacks posted to the main looper run only when it is idled here. Without this the
            // condition could never become true.
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeping gives worker threads time to post their results.
            Thread.sleep(10);
        }
    }

    /**
     * Never reset, so app keys stay unique across all tests in the JVM.
     */
    private static int appKeys;

    /** A source of a config block; a new app key per source keeps the adapters of other tests apart. */
    public static String source(String platformId, String posId, int index) {
        // The pre-increment gives app1, app2 and so on. No two sources share an app key.
        return "{\"platformId\":\"" + platformId + "\",\"tpAppKey\":\"app" + (++appKeys) + "\",\"tpAppSecret\":\"secret\","
                + "\"tpPosId\":\"" + posId + "\",\"index\":" + index + ",\"weight\":0"
                + ",\"showLimit\":0,\"unitType\":\"\",\"extras\":\"\"}";
    }

    /** The stand-in ad's view over the activity's content, or null. */
    public static View adView(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if ("stand-in ad".contentEquals(String.valueOf(content.getChildAt(i).getContentDescription()))) {
                return content.getChildAt(i);
            }
        }
        return null;
    }
}

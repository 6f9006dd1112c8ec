package com.meizu.comm.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void waitFor(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMillis + " ms");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}

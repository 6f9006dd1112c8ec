package com.meizu.example;

import com.meizu.stubs.StandInAdServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The example host: ExampleMain AREA APPKEY [config=FILE] [more args].
 * With config=FILE it starts the stand-in ad server on that file and points the library at it,
 * then runs com.meizu.example.[Area]Example under Robolectric, the Android host here.
 */
public class ExampleMain {

    public static void main(String[] args) throws Exception {
        List<String> rest = new ArrayList<>();
        String config = null;
        for (String arg : args) {
            if (arg.startsWith("config=")) {
                config = arg.substring("config=".length());
            } else {
                rest.add(arg);
            }
        }
        if (rest.size() < 2) {
            System.out.println("usage: AREA APPKEY [config=FILE] [args...]   (AREA: init, config, banner, interstitial, reward, splash, native, bundled)");
            System.exit(2);
        }
        StandInAdServer server = null;
        if (config != null) {
            server = StandInAdServer.start(new File(config));
            System.setProperty("meizu.ads.server", server.baseUrl());
        }
        System.setProperty("example.args", String.join("\n", rest));
        String area = rest.get(0);
        Class<?> example = Class.forName("com.meizu.example." + Character.toUpperCase(area.charAt(0)) + area.substring(1) + "Example");
        Result result = new JUnitCore().run(example);
        for (Failure failure : result.getFailures()) {
            System.out.println("example failed: " + failure.getTrace());
        }
        if (server != null) {
            server.stop();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The arguments without config=: AREA, APPKEY, then the area's own. */
    public static String[] args() {
        return System.getProperty("example.args").split("\n");
    }
}

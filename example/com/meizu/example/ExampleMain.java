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
 * It starts the stand-in ad server (on FILE when config=FILE is given) and points the library at
 * it, then runs com.meizu.example.[Area]Example under Robolectric, the Android host here.
 */
public class ExampleMain {

    public static void main(String[] args) throws Exception {
        List<String> rest = new ArrayList<>();
        String config = null;
        // config= may appear anywhere among the arguments; when repeated, the last one wins. It is
        // kept out of the arguments the examples see.
        for (String arg : args) {
            if (arg.startsWith("config=")) {
                config = arg.substring("config=".length());
            } else {
                rest.add(arg);
            }
        }
        // AREA and APPKEY are both required; a missing one exits with status 2.
        if (rest.size() < 2) {
            System.out.println("usage: AREA APPKEY [config=FILE] [args...]   (AREA: init, config, banner, interstitial, reward, splash, native, bundled)");
            System.exit(2);
        }
        // The library always talks to the stand-in server on this machine; without config=FILE
        // the server has no config to serve and answers config requests with an error.
        StandInAdServer server = StandInAdServer.start(new File(config != null ? config : ""));
        System.setProperty("meizu.ads.server", server.baseUrl());
        // Joined with newlines for args() to split again, so an argument must not contain a
        // newline.
        System.setProperty("example.args", String.join("\n", rest));
        String area = rest.get(0);
        // Only the first letter is upper-cased: "banner" gives com.meizu.example.BannerExample. An
        // unknown area throws ClassNotFoundException.
        Class<?> example = Class.forName("com.meizu.example." + Character.toUpperCase(area.charAt(0)) + area.substring(1) + "Example");
        Result result = new JUnitCore().run(example);
        for (Failure failure : result.getFailures()) {
            System.out.println("example failed: " + failure.getTrace());
        }
        server.stop();
        // Exit status 0 if the example class passed, 1 if it failed, 2 for a usage error.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The arguments without config=: AREA, APPKEY, then the area's own. */
    public static String[] args() {
        // Only valid after main() has set the property.
        return System.getProperty("example.args").split("\n");
    }
}

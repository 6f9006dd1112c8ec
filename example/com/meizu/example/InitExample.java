/*
 * Starts the library once in a fresh Robolectric HostActivity with the app key from the arguments.
 * It then prints the static values AdSdkManager2 holds afterwards: the stored app key, whether the
 * given key passes isValidAppKey, the session start time and the session token.
 */
package com.meizu.example;

import com.meizu.comm.core.AdSdkManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * AREA "init": starts the library with the given app key and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class InitExample {

    @Test
    public void run() {
        String appKey = ExampleMain.args()[1];
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        AdSdkManager2.init(activity, appKey);
        System.out.println("init: appKey=" + AdSdkManager2.appKey);
        System.out.println("app key valid: " + AdSdkManager2.isValidAppKey(appKey));
        System.out.println("session start: " + AdSdkManager2.sessionStartTime);
        System.out.println("session token: " + AdSdkManager2.token);
    }
}

/*
 * Checks under Robolectric that starting the library through TestSupport.init records the app key,
 * the application context and the package name, and opens a session with a positive start time and
 * a 32-character token. It then checks that refresh replaces that token.
 */
package com.meizu.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void initKeepsKeyContextAndStartsASession() throws Exception {
        TestSupport.init();
        assertEquals(TestSupport.APP_KEY, AdSdkManager2.appKey);
        assertEquals(RuntimeEnvironment.getApplication(), AdSdkManager2.appContext);
        assertTrue(AdSdkManager2.sessionStartTime > 0);
        assertEquals(32, AdSdkManager2.token.length());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), AppInfo.packageName);
        String first = AdSdkManager2.token;
        // Waits two milliseconds so the refreshed session starts at a later clock time than the
        // first one.
        Thread.sleep(2);
        AdSdkManager2.refresh();
        assertNotEquals("a new session gets a new token", first, AdSdkManager2.token);
    }
}

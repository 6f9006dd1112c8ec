package com.meizu.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        Thread.sleep(2);
        AdSdkManager2.refresh();
        assertNotEquals("a new session gets a new token", first, AdSdkManager2.token);
    }

    @Test
    public void appKeyMustBeExactlyTwentyAlphanumerics() {
        assertTrue(AdSdkManager2.isValidAppKey(TestSupport.APP_KEY));
        assertFalse(AdSdkManager2.isValidAppKey(TestSupport.APP_KEY + "x"));
        assertFalse(AdSdkManager2.isValidAppKey("abcdefghij012345678-"));
    }

    @Test
    public void expiredPreferenceReadsEmpty() throws Exception {
        TestSupport.init();
        PreferenceStore.getInstance().put("k", 7, 0);
        PreferenceStore.getInstance().put("kept", 8);
        Thread.sleep(5);
        assertEquals(0, PreferenceStore.getInstance().getInt("k"));
        assertEquals(8, PreferenceStore.getInstance().getInt("kept"));
    }
}

/*
 * Tests how ConfigManager parses the served ad config and what it refuses, the app, ad-type and
 * block gates kept by AppStateManager, and event reports. Each fetch starts a fresh server that
 * answers with a fixed JSON body, requests one ad type and block, and waits until the shared
 * callback has set either config or errorCode. The singleton's gates are cleared before every test
 * because they persist across requests.
 */
package com.meizu.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meizu.stubs.StandInAdServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    /**
     * Two blocks of type 3. B1 has a priority source (index 1), a platform 66 source weighted 60,
     * and a source with no tpAppKey. B2 has one weighted source carrying an app secret.
     */
    static final String TWO_BLOCKS = "{\"ret\":100,\"msg\":\"ok\",\"data\":{\"configId\":12,\"bundle\":\"com.example\",\"adBlocks\":["
            + "{\"posId\":\"B1\",\"adType\":3,\"adSources\":["
            + "{\"platformId\":\"65\",\"tpAppKey\":\"gdtApp\",\"tpPosId\":\"gdtPos\",\"index\":1,\"weight\":0,\"showLimit\":3,\"unitType\":\"1000\"},"
            + "{\"platformId\":\"66\",\"tpAppKey\":\"ttApp\",\"tpPosId\":\"ttPos\",\"index\":0,\"weight\":60},"
            + "{\"platformId\":\"78\",\"tpPosId\":\"noKey\",\"index\":0,\"weight\":40}]},"
            + "{\"posId\":\"B2\",\"adType\":3,\"adSources\":["
            + "{\"platformId\":\"70\",\"tpAppKey\":\"sgApp\",\"tpAppSecret\":\"sgSecret\",\"tpPosId\":\"sgPos\",\"index\":0,\"weight\":100}]}]}}";

    StandInAdServer server;
    Integer errorCode;
    AdConfigContainer config;

    /**
     * Exactly one of config or errorCode is expected to be set by each fetch.
     */
    final ResultCallback<AdConfigContainer> callback = new ResultCallback<AdConfigContainer>() {
        @Override
        public void onResult(AdConfigContainer result) {
            config = result;
        }

        @Override
        public void onError(int code, String message) {
            errorCode = code;
        }
    };

    @Before
    public void setUp() {
        TestSupport.init();
        // Reopen the app, the ad types and the keys, which earlier tests may have left closed.
        AppStateManager.getInstance().appClosed.set(false);
        AppStateManager.getInstance().blockedAdTypes.clear();
        AppStateManager.getInstance().blockedKeys.clear();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // Clears meizu.ads.server so its value does not carry into the next test.
        System.clearProperty("meizu.ads.server");
    }

    void fetch(String json, int type, String posId) throws Exception {
        fetch(json, type, posId, true);
    }

    /**
     * sync is passed straight to ConfigManager.request. Any earlier server is stopped first, so
     * each fetch is answered only by the new body.
     */
    void fetch(String json, int type, String posId, boolean sync) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = TestSupport.serve(json);
        // Both results are reset so that waitFor sees only this fetch's outcome.
        config = null;
        errorCode = null;
        ConfigManager.getInstance().request(type, posId, sync, callback);
        TestSupport.waitFor(() -> config != null || errorCode != null, 9000);
    }

    @Test
    public void configOfATypeGivesBlocksWithPriorAndWeightedPlatforms() throws Exception {
        fetch(TWO_BLOCKS, 3, "B1");

        assertNull(errorCode);
        // Both blocks are parsed, although only B1 was requested.
        assertEquals(2, config.getBlocks().size());
        AdBlock b1 = config.getBlock("B1");
        List<PlatformConfig> prior = b1.getPriorConfigs();
        List<PlatformConfig> weighted = b1.getNormalConfigs();
        assertEquals(1, prior.size());
        assertEquals("GDT", prior.get(0).getPlatformName());
        assertEquals("gdtPos", prior.get(0).getThirdBlockId());
        assertEquals("B1", prior.get(0).getBlockId());
        assertTrue(prior.get(0).isPrior());
        // the source without an app key is dropped
        assertEquals(1, weighted.size());
        assertEquals("Toutiao", weighted.get(0).getPlatformName());
        assertEquals(60, weighted.get(0).getWeight());
        assertFalse(weighted.get(0).isPrior());
        assertEquals("sgSecret", config.getBlock("B2").getGeneralPlatforms().get(0).getAppSecret());
        // The parsed container is stored per ad type and returned by getConfig(3).
        assertEquals(config, ConfigManager.getInstance().getConfig(3));
        // 12 is the configId from the served JSON, looked up by type and block.
        assertEquals(12, ConfigManager.getInstance().getConfigId(3, "B1"));
    }

    @Test
    public void configIdZeroOrABlockWithoutSourcesIsRefused() throws Exception {
        // queued request (interstitial, native)
        fetch(TWO_BLOCKS.replace("\"configId\":12", "\"configId\":0"), 5, "B1", false);
        // A configId of 0 is refused with 500105, and the config stored for type 5 reports itself
        // invalid.
        assertEquals(Integer.valueOf(500105), errorCode);
        assertFalse(ConfigManager.getInstance().getConfig(5).isValid());

        // A block with no adSources is refused with the same 500105.
        fetch("{\"ret\":100,\"msg\":\"ok\",\"data\":{\"configId\":12,\"adBlocks\":[{\"posId\":\"B1\",\"adType\":5}]}}", 5, "B1");
        assertEquals(Integer.valueOf(500105), errorCode);
    }

    @Test
    public void offSwitchAnsweredByTheServerClosesTheGate() throws Exception {
        final int[] gate = new int[1];
        ResultCallback<Object> gateCallback = new ResultCallback<Object>() {
            @Override
            public void onResult(Object result) {
            }

            @Override
            public void onError(int code, String message) {
                gate[0] = code;
            }
        };
        // checkState returns false while the gate is open; type 2 has not been closed yet.
        assertFalse(AppStateManager.checkState(TestSupport.APP_KEY, 2, "B1", gateCallback));

        // ret 230 gives the request callback -1 and closes ad type 2.
        fetch("{\"ret\":230,\"msg\":\"ad type off\"}", 2, "B1");
        assertEquals(Integer.valueOf(-1), errorCode);
        // A closed gate makes checkState return true and report 5006 to its callback.
        assertTrue(AppStateManager.checkState(TestSupport.APP_KEY, 2, "B1", gateCallback));
        assertEquals(5006, gate[0]);
        // Type 3 is still open, so only the requested type was closed.
        assertFalse("other ad types stay open", AppStateManager.checkState(TestSupport.APP_KEY, 3, "B1", null));

        // ret 240 closes only the requested block, B9 of type 3; B1 stays open.
        fetch("{\"ret\":240,\"msg\":\"block off\"}", 3, "B9");
        assertTrue(AppStateManager.checkState(TestSupport.APP_KEY, 3, "B9", null));
        assertFalse(AppStateManager.checkState(TestSupport.APP_KEY, 3, "B1", null));

        // This answer, with ret 100 and no data, closes the whole app, and checkState then reports
        // 5005.
        fetch("{\"ret\":100,\"msg\":\"应用不存在\"}", 3, "B1");
        assertTrue(AppStateManager.checkState(TestSupport.APP_KEY, 3, "B1", gateCallback));
        assertEquals(5005, gate[0]);

        // a good answer opens the app and that type again
        fetch(TWO_BLOCKS, 2, "B1");
        // After a good answer, type 2 is open again for the app key.
        assertFalse(AppStateManager.checkState(TestSupport.APP_KEY, 2, "B1", null));
        // An empty app key is refused with 500102, even with every gate open.
        assertTrue(AppStateManager.checkState("", 2, "B1", gateCallback));
        assertEquals(500102, gate[0]);
    }

    @Test
    public void eventReportReachesTheServer() throws Exception {
        fetch(TWO_BLOCKS, 3, "B1");

        // The event refers to the type-3 config fetched above, so the report can carry that
        // config's id and type.
        EventReporter.getInstance().reportRewardVideo(new EventReporter.ReportBuilder()
                .setEventCode("05")
                .setPlatformAppId("gdtApp")
                .setPlatformBlockId("gdtPos")
                .setSdkVersion("4.351.1221")
                .setOurBlockId("B1"));
        // Polls until the server has recorded exactly one report body.
        TestSupport.waitFor(() -> server.reports().size() == 1, 5000);

        JSONObject report = new JSONObject(server.reports().get(0));
        assertEquals("05", report.getString("event"));
        // at is 3, the type of the config fetched above.
        assertEquals(3, report.getInt("at"));
        assertEquals("B1", report.getString("posId"));
        assertEquals("gdtApp", report.getString("apId"));
        assertEquals("gdtPos", report.getString("tppId"));
        // The config id 12 arrives in the report as the string "12".
        assertEquals("12", report.getString("confId"));
        assertEquals(TestSupport.APP_KEY, report.getString("ak"));
    }
}

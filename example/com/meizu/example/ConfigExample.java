/*
 * Requests one ad type's config for one block id, prints what comes back, then sends a single
 * event report. run parses the arguments, sets up a HostActivity and starts the library. It then
 * calls ConfigManager.request with a callback that stores either the result in config or a message
 * in error. The main looper is pumped until one of the two fields is set or 15 s pass, and the
 * printing that follows branches on them. print formats one PlatformConfig on one line.
 */
package com.meizu.example;

import com.meizu.comm.core.AdBlock;
import com.meizu.comm.core.AdConfigContainer;
import com.meizu.comm.core.AdSdkManager2;
import com.meizu.comm.core.ConfigManager;
import com.meizu.comm.core.EventReporter;
import com.meizu.comm.core.PlatformConfig;
import com.meizu.comm.core.ResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * AREA "config": config APPKEY config=FILE [TYPE [BLOCK_ID]]
 * Fetches the config of an ad type (1 splash, 2 interstitial, 3 reward, 4 express native, 5 banner;
 * default 3) for a block id (default REWARD_1) through ConfigManager, prints its blocks and
 * platforms or the error it was refused with, then sends one event report.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigExample {
    /**
     * Written by the request callback and polled by the waitFor condition. Both stay null if no
     * callback arrives within the wait.
     */
    AdConfigContainer config;
    String error;

    @Test
    public void run() throws Exception {
        String[] args = ExampleMain.args();
        String appKey = args[1];
        // The type defaults to 3 and the block id to REWARD_1. A non-numeric type makes parseInt
        // throw, and the run fails.
        int type = args.length > 2 ? Integer.parseInt(args[2]) : 3;
        String blockId = args.length > 3 ? args[3] : "REWARD_1";

        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        AdSdkManager2.init(activity, appKey);
        System.out.println("init: appKey=" + AdSdkManager2.appKey);

        System.out.println("config request: type=" + type + ", blockId=" + blockId);
        ConfigManager.getInstance().request(type, blockId, true, new ResultCallback<AdConfigContainer>() {
            @Override
            public void onResult(AdConfigContainer result) {
                config = result;
            }

            @Override
            public void onError(int code, String message) {
                error = "config refused: code=" + code + ", message=" + message;
            }
        });
        // The wait's result is not used. The null checks below tell a result, a refusal and a
        // timeout apart.
        HostActivity.waitFor(() -> config != null || error != null, 15000);

        if (config != null) {
            System.out.println("config: configId=" + config.configId + ", valid=" + config.isValid()
                    + ", blocks=" + config.getBlocks().size());
            // Each block's prior list is printed before its weighted list, both through print.
            for (AdBlock block : config.getBlocks()) {
                System.out.println("block " + block.getBlockId() + ": prior=" + block.getPriorConfigs().size()
                        + ", weighted=" + block.getNormalConfigs().size());
                for (PlatformConfig pc : block.getPriorConfigs()) {
                    print("prior", pc);
                }
                for (PlatformConfig pc : block.getNormalConfigs()) {
                    print("weighted", pc);
                }
            }
        } else {
            System.out.println(error != null ? error : "no answer from the config request");
        }

        // The report reuses the requested type and block id as its ad type and position id.
        EventReporter.ReportBuilder report = new EventReporter.ReportBuilder()
                .setEventName("01")
                .setAdType(type)
                .setPosId(blockId);
        System.out.println("event report: event=01, at=" + type + ", posId=" + blockId);
        // The call is followed by a wait whose condition is always false, so the main looper runs
        // for the full 2 s.
        EventReporter.getInstance().report(report);
        // the stand-in server prints the report when it arrives
        HostActivity.waitFor(() -> false, 2000);
    }

    /**
     * Prints one platform entry, indented under its block and tagged with the list it came from.
     */
    static void print(String list, PlatformConfig pc) {
        System.out.println("  " + list + " platform " + pc.getPlatformName() + " (id " + pc.getPlatformId()
                + "): appKey=" + pc.getAppKey() + ", posId=" + pc.getThirdBlockId()
                + ", index=" + pc.getIndex() + ", weight=" + pc.getWeight()
                + ", showLimit=" + pc.getImpressionLimit() + ", blockId=" + pc.getBlockId());
    }
}

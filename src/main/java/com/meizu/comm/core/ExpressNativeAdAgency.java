/*
 * Routes express native ad loads per block. A true app-state check ends the call. Otherwise a
 * cached processor is reused, or the config is fetched first. The shared callback builds a
 * processor from the config and the block's platforms, caches it only when the config knows the
 * block, and loads with it in either case.
 */
package com.meizu.comm.core;

import android.app.Activity;

import com.meizu.ads.AdSlot;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a block's express native ads: the type-4 config through ConfigManager, then the block's
 * ExpressNativeAdProcessor, kept per block. The listener gets AdEvent 1 with the
 * List&lt;ExpressNativeAd&gt;, or AdEvent 2 with a PlatformError.
 */
public class ExpressNativeAdAgency {
    /**
     * Static map shared by every caller, keyed by block id; a later config result for the block
     * replaces the entry.
     */
    public static final Map<String, ExpressNativeAdProcessor> processors = new HashMap<>();

    public static void loadAd(final Activity activity, final AdSlot adSlot, final AdEventListener listener) {
        final String blockId = adSlot.getBlockId();
        ResultCallback<AdConfigContainer> callback = new ResultCallback<AdConfigContainer>() {
            @Override
            public void onResult(AdConfigContainer config) {
                ExpressNativeAdProcessor processor = new ExpressNativeAdProcessor(blockId, config,
                        new BlockPlatformRegistry(config).getPlatforms(blockId));
                // An uncached processor still serves this one load, so a block that is missing
                // from the config is fetched again on the next call.
                if (config.getBlock(blockId) != null) {
                    processors.put(blockId, processor);
                }
                processor.loadAd(activity, new LoadRequest(adSlot, listener));
            }

            @Override
            public void onError(int code, String message) {
                listener.onEvent(new AdEvent(2, new PlatformError(code, message)));
            }
        };
        // When checkState returns true the call ends here, before any cached processor or config
        // request is used.
        if (AppStateManager.checkState(AdSdkManager2.appKey, 4, blockId, callback)) {
            return;
        }
        ExpressNativeAdProcessor processor = processors.get(blockId);
        if (processor != null) {
            processor.loadAd(activity, new LoadRequest(adSlot, listener));
        } else {
            ConfigManager.getInstance().request(4, blockId, false, callback);
        }
    }
}

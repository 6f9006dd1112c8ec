/*
 * Handles the config result for InterstitialAdAgency. Setup runs only while the agency has no
 * loader or is not flagged as initialized. A valid config whose blocks cache successfully installs
 * the loader and sets the flag; otherwise every waiting load fails with 200104. After setup, or
 * when setup was already done, preloading runs on TaskExecutor. A config error fails every waiting
 * load with 200103.
 */
package com.meizu.comm.core;

import android.annotation.SuppressLint;
import android.util.Log;

/**
 * The interstitial (type 2) config for InterstitialAdAgency: the first valid one sets up the
 * platforms, then the block is preloaded; without a valid config every waiting load fails.
 */
public class InterstitialConfigCallback implements ResultCallback<AdConfigContainer> {
    public final InterstitialAdAgency owner;
    public final String blockId;

    public InterstitialConfigCallback(InterstitialAdAgency owner, String blockId) {
        this.owner = owner;
        this.blockId = blockId;
    }

    @Override
    public void onResult(AdConfigContainer config) {
        // Once the loader and the flag are both set, later results skip validation and go straight
        // to preloading.
        if (InterstitialAdAgency.getAdLoader(owner) == null || !InterstitialAdAgency.getInitialized(owner).get()) {
            // cacheBlocks runs only for a non-null, valid config, and it must return true before
            // the loader is set.
            if (null != config && config.isValid() && InterstitialAdAgency.cacheBlocks(owner, config)) {
                InterstitialAdAgency.setAdLoader(owner, config);
                InterstitialAdAgency.getInitialized(owner).set(true);
            } else {
                Log.e("mz_mob_tag", "The AD config returned, but invalid.");
                InterstitialAdAgency.failAllLoading(owner, 200104, "The AD config returned, but invalid.");
                return;
            }
        }
        // Preloading is moved off the callback's thread onto TaskExecutor.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                InterstitialAdAgency.preloadBlock(owner, blockId);
            }
        });
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onError(int errorCode, String msg) {
        Logger.error(InterstitialAdAgency.getTag(), String.format("Load interstitial config failed, code=%d, message=%s", errorCode, msg));
        Log.e("mz_mob_tag", "No AD config obtained.");
        InterstitialAdAgency.failAllLoading(owner, 200103, "No AD config obtained.");
    }
}

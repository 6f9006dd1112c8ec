/*
 * Receives the result of an ad config load for one block and hands it to the owning
 * RewardVideoAdAgency. A usable config is installed once and the block is then preloaded. A
 * missing, invalid or failed config instead fails every pending load on the owner, with 200104 or
 * 200103.
 */
package com.meizu.comm.core;

import android.annotation.SuppressLint;
import android.util.Log;

public class AdConfigLoadCallback implements ResultCallback<AdConfigContainer> {
    public final RewardVideoAdAgency owner;
    public final String              blockId;

    public AdConfigLoadCallback(RewardVideoAdAgency owner, String blockId) {
        this.owner = owner;
        this.blockId = blockId;
    }

    @Override
    public void onResult(AdConfigContainer container) {
        // A config is installed only when none is stored or the owner's initialized flag is false.
        // Otherwise the incoming container is ignored and the block preloads with the stored
        // config.
        if (RewardVideoAdAgency.getAdConfig(owner) == null || !RewardVideoAdAgency.getInitialized(owner).get()) {
            if (null != container && container.isValid() && RewardVideoAdAgency.initPlatformsOf(owner, container)) {
                RewardVideoAdAgency.setAdConfig(owner, container);
                RewardVideoAdAgency.getInitialized(owner).set(true);
            } else {
                Log.e("mz_mob_tag", "The AD config returned, but invalid.");
                RewardVideoAdAgency.failAllLoadingOf(owner, 200104, "The AD config returned, but invalid.");
                return;
            }
        }

        RewardVideoAdAgency.preloadBlockOf(owner, blockId);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onError(int errorCode, String msg) {
        Logger.e(RewardVideoAdAgency.getTag(), String.format("Load video config failed, code=%d, message=%s", errorCode, msg));
        Log.e("mz_mob_tag", "No AD config obtained.");
        RewardVideoAdAgency.failAllLoadingOf(owner, 200103, "No AD config obtained.");
    }
}

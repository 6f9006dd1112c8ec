/*
 * Sets up the Toutiao SDK for a ToutiaoVideoAdapter and starts its load. An id is resolved from
 * the application context and the shared ad manager is fetched or created. With a manager, a
 * TTAdNative is created for the activity, stored in the owner and used by loadAd. Nanoseconds
 * elapsed since the start are traced after each step. Without a manager, the owner's status
 * becomes 5 and its callback gets onAdFailed with code 100101.
 */
package com.meizu.comm.core;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;

public class ToutiaoFullScreenVideoLoadTask implements Runnable {
    public final ToutiaoVideoAdapter owner;
    public final Activity activity;
    public final String appKey;
    public final String blockId;

    public ToutiaoFullScreenVideoLoadTask(ToutiaoVideoAdapter owner, Activity activity, String appKey, String blockId) {
        this.owner = owner;
        this.activity = activity;
        this.appKey = appKey;
        this.blockId = blockId;
    }

    @Override
    public void run() {
        long startTime = System.nanoTime();
        Logger.trace("TT Start time : " + startTime);
        // The resolved value becomes getAdManager's second argument, which that method only writes
        // to its log.
        String appId = AppKeyResolver.getAppKey(activity.getApplicationContext());
        ToutiaoVideoAdapter.setAdManager(owner, ToutiaoSdkManager.getAdManager(appKey, appId,
                activity.getApplicationContext()));
        long endTime = System.nanoTime();
        Logger.trace("TT End time 1 : " + (endTime - startTime));
        // getAdManager returns null only when no manager exists yet and the Toutiao SDK class
        // cannot be loaded.
        if (ToutiaoVideoAdapter.getAdManager(owner) != null) {
            TTAdNative ttAdNative = ToutiaoVideoAdapter.getAdManager(owner).createAdNative(activity);
            ToutiaoVideoAdapter.setAdNative(owner, ttAdNative);
            endTime = System.nanoTime();
            Logger.trace("TT End time 2 : " + (endTime - startTime));
            ToutiaoVideoAdapter.loadAd(owner, activity, blockId);
            endTime = System.nanoTime();
            Logger.trace("TT End time 3 : " + (endTime - startTime));

        }else{
            Logger.warn(ToutiaoVideoAdapter.getTag(), "Toutiao: Ad platform is not available." );
            owner.status = 5;
            if(ToutiaoVideoAdapter.getCallback(owner) != null){
                ToutiaoVideoAdapter.getCallback(owner).onAdFailed(ToutiaoVideoAdapter.getOurBlockId(owner),
                        100101,
                        "Ad platform is not available."
                );
            }
        }

    }
}

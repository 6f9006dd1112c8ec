/*
 * Starts a Kuaishou reward video load for its adapter. It stores the SDK load manager on the
 * adapter and requests an ad for the adapter's block id, with the result going to the adapter's
 * RewardLoadListener. On either failure path it sets state 5 and, if a preload callback exists,
 * reports the failure with a distinct code.
 */
package com.meizu.comm.core;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

public class KuaishouLoadTask implements Runnable
{
    public final KuaiShouRewardVideoAdapter adapter;

    public KuaishouLoadTask(KuaiShouRewardVideoAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void run()
    {
        adapter.loadManager = KsAdSDK.getLoadManager();
        if (adapter.loadManager != null)
        {
            try
            {
                // The block id must parse as a long; a NumberFormatException lands in the catch
                // below and is reported with code 100102.
                KsScene scene = new KsScene.Builder(Long.parseLong(KuaiShouRewardVideoAdapter.getBlockId(adapter))).build();
                adapter.loadManager.loadRewardVideoAd(scene, adapter.new RewardLoadListener(null));
            }
            catch (Throwable e)
            {
                Logger.warn(KuaiShouRewardVideoAdapter.getTag(), "Unknown error for load ad: " + e.getMessage());
                adapter.state = 5;
                if (KuaiShouRewardVideoAdapter.getPreloadCallback(adapter) != null)
                {
                    KuaiShouRewardVideoAdapter.getPreloadCallback(adapter)
                                              .onAdLoadFailed(KuaiShouRewardVideoAdapter.getOurBlockId(adapter),
                                                              100102,
                                                              "Unknown error for loadAd ad: " + e);
                }
            }
        }
        else
        {
            // A null load manager is reported with code 100101, and no load is attempted.
            Logger.error(KuaiShouRewardVideoAdapter.getTag(), "KuaiShow ad manager is null");
            adapter.state = 5;
            if (KuaiShouRewardVideoAdapter.getPreloadCallback(adapter) != null)
            {
                KuaiShouRewardVideoAdapter.getPreloadCallback(adapter)
                                          .onAdLoadFailed(KuaiShouRewardVideoAdapter.getOurBlockId(adapter),
                                                          100101,
                                                          "Ad platform is not available.");
            }
        }
    }

}

/*
 * Plays a loaded Kuaishou reward video for its adapter when the ad exists and is enabled;
 * otherwise it marks the adapter failed and tells the preload callback.
 */
package com.meizu.comm.core;

import android.content.res.Configuration;

import com.kwad.sdk.api.KsVideoPlayConfig;

public class KuaishouRewardShowTask implements Runnable
{
    public final KuaiShouRewardVideoAdapter owner;

    public KuaishouRewardShowTask(KuaiShouRewardVideoAdapter owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // Both a null ad and one that reports itself disabled fall to the failure branch.
        if (owner.rewardVideoAd != null && owner.rewardVideoAd.isAdEnable())
        {
            // Landscape playback follows the activity's current orientation.
            boolean isScreenLandscape = HashUtil.getScreenOrientation(KuaiShouRewardVideoAdapter.getActivity(owner)) == Configuration.ORIENTATION_LANDSCAPE;
            owner.rewardVideoAd.setRewardAdInteractionListener(owner.new RewardInteractionListener(null));
            KsVideoPlayConfig playConfig =
                new KsVideoPlayConfig.Builder().videoSoundEnable(true).showLandscape(isScreenLandscape)
                                               .build();
            owner.rewardVideoAd.showRewardVideoAd(KuaiShouRewardVideoAdapter.getActivity(owner), playConfig);
        }
        else
        {
            Logger.warn(KuaiShouRewardVideoAdapter.getTag(),
                        "Return ready status, but KsRewardVideoAd is null or disable.");
            // State 5 is set even when there is no callback. When there is one, the play failure
            // is reported first, then playback state 2.
            owner.state = 5;
            if (KuaiShouRewardVideoAdapter.getPreloadCallback(owner) != null)
            {
                KuaiShouRewardVideoAdapter.getPreloadCallback(owner).onAdPlayFailed(KuaiShouRewardVideoAdapter.getOurBlockId(owner));
                KuaiShouRewardVideoAdapter.getPreloadCallback(owner).onPlaybackState(2);
            }
        }
    }

}

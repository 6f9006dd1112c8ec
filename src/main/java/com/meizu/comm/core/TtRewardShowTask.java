package com.meizu.comm.core;

import android.app.Activity;

/**
 * Shows the loaded Toutiao reward video once; without one the show fails.
 */
public class TtRewardShowTask implements Runnable {
    public final ToutiaoRewardVideoAdapter owner;
    public final Activity activity;

    public TtRewardShowTask(ToutiaoRewardVideoAdapter owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The stored ad is read twice; this task is the one that clears it, right after the show.
        if (ToutiaoRewardVideoAdapter.getRewardVideoAd(owner) != null) {
            ToutiaoRewardVideoAdapter.getRewardVideoAd(owner).showRewardVideoAd(activity);
            // The ad plays once; the next show needs a new load.
            ToutiaoRewardVideoAdapter.setRewardVideoAd(owner, null);
        } else {
            // Without an ad the adapter's state becomes 5. The listener, if one is set, hears a
            // play failure for our block id and then playback state 2.
            Logger.warn(ToutiaoRewardVideoAdapter.getLogTag(), "Return ready status, but TTRewardVideoAd is null.");
            owner.state = 5;
            RewardVideoAdapterListener callback = ToutiaoRewardVideoAdapter.getCallback(owner);
            if (callback != null) {
                callback.onAdPlayFailed(ToutiaoRewardVideoAdapter.getOurBlockId(owner));
                callback.onPlaybackState(2);
            }
        }
    }
}

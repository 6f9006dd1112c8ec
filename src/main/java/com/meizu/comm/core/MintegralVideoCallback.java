/*
 * Receives the Mintegral SDK init result for a video load task. On success it creates the
 * adapter's interstitial video handler once and loads; on failure it marks the adapter failed and
 * reports to its listener.
 */
package com.meizu.comm.core;

import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;

public class MintegralVideoCallback implements MintegralInitListener
{
    public final MintegralVideoLoadTask loadTask;

    public MintegralVideoCallback(MintegralVideoLoadTask loadTask)
    {
        this.loadTask = loadTask;
    }

    @Override
    public void success()
    {
        // The handler and its VideoListener are created only on the first success; later successes
        // reuse them and just call load again.
        if (MintegralInterstitialVideoAdapter.getHandler(loadTask.adOwner) == null)
        {
            MintegralInterstitialVideoAdapter.setHandler(loadTask.adOwner,
                                                         new MTGInterstitialVideoHandler(loadTask.activity,
                                                                                         "",
                                                                                         loadTask.unitId));
            MintegralInterstitialVideoAdapter.getHandler(loadTask.adOwner)
                                             .setRewardVideoListener(loadTask.adOwner.new VideoListener(null));
        }
        MintegralInterstitialVideoAdapter.getHandler(loadTask.adOwner).load();
    }

    @Override
    public void fail(int code, String message)
    {
        // Status 5 is set even when there is no listener; the SDK's message is passed on with code
        // 100104.
        loadTask.adOwner.status = 5;
        if (MintegralInterstitialVideoAdapter.getListener(loadTask.adOwner) != null)
        {
            MintegralInterstitialVideoAdapter.getListener(loadTask.adOwner)
                                             .onAdFailed(MintegralInterstitialVideoAdapter.getOurBlockId(loadTask.adOwner),
                                                             100104,
                                                             message);
        }
    }

}

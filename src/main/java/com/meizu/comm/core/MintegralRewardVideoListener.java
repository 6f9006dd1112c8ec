/*
 * Each callback logs, sets owner.state where the stage changes, reports an event code through
 * dispatchEvent, and then calls the adapter's callback if there is one. Load failures go through
 * owner.notifyLoadFailed with code 100102 rather than straight to the callback.
 */
package com.meizu.comm.core;

import com.mintegral.msdk.out.RewardVideoListener;

/**
 * Forwards the Mintegral reward video callbacks to the adapter's callback and keeps its state:
 * 3 loaded, 4 showing, 5 failed.
 */
public class MintegralRewardVideoListener implements RewardVideoListener {
    public final MintegralRewardVideoAdapter owner;

    public MintegralRewardVideoListener(MintegralRewardVideoAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoLoadSuccess(String placementId, String unitId) {
        Logger.info(MintegralRewardVideoAdapter.getTag(), "#onVideoLoadSuccess [unitId=" + unitId + "]");
        owner.state = 3;
        MintegralRewardVideoAdapter.dispatchEvent(owner, "04");
        RewardVideoAdapterListener callback = MintegralRewardVideoAdapter.getCallback(owner);
        if (callback != null) {
            callback.onAdLoaded(MintegralRewardVideoAdapter.getOurBlockId(owner));
        }
    }

    @Override
    public void onVideoLoadFail(String msg) {
        Logger.error(MintegralRewardVideoAdapter.getTag(), "#onVideoLoadFail [msg=" + msg + "]");
        owner.state = 5;
        owner.notifyLoadFailed(MintegralRewardVideoAdapter.getCallback(owner),
                MintegralRewardVideoAdapter.getOurBlockId(owner), 100102, msg);
    }

    @Override
    public void onAdShow() {
        Logger.info(MintegralRewardVideoAdapter.getTag(), "#onAdShow");
        owner.state = 4;
        MintegralRewardVideoAdapter.dispatchEvent(owner, "05");
        RewardVideoAdapterListener callback = MintegralRewardVideoAdapter.getCallback(owner);
        if (callback != null) {
            callback.onAdShowStart(MintegralRewardVideoAdapter.getOurBlockId(owner), "Mintegral");
            // Playback state 1 follows the show start; a failed show reports state 2 instead.
            callback.onPlaybackState(1);
        }
    }

    @Override
    public void onShowFail(String msg) {
        Logger.error(MintegralRewardVideoAdapter.getTag(), "#onShowFail [msg=" + msg + "]");
        owner.state = 5;
        RewardVideoAdapterListener callback = MintegralRewardVideoAdapter.getCallback(owner);
        if (callback != null) {
            // A failed show sends no event code.
            callback.onAdPlayFailed(MintegralRewardVideoAdapter.getOurBlockId(owner));
            callback.onPlaybackState(2);
        }
    }

    @Override
    public void onVideoAdClicked(String placementId, String unitId) {
        // A click sends "06" but does not change the state.
        MintegralRewardVideoAdapter.dispatchEvent(owner, "06");
        RewardVideoAdapterListener callback = MintegralRewardVideoAdapter.getCallback(owner);
        if (callback != null) {
            callback.onAdClicked(MintegralRewardVideoAdapter.getOurBlockId(owner));
        }
    }

    @Override
    public void onVideoComplete(String placementId, String unitId) {
        // Completion only logs; whether the reward is earned is decided in onAdClose from
        // isCompleteView.
        Logger.debug(MintegralRewardVideoAdapter.getTag(), "#onVideoComplete");
    }

    /**
     * @param isCompleteView whether the video was watched to its end, which earns the reward
     */
    @Override
    public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
        Logger.info(MintegralRewardVideoAdapter.getTag(), "#onAdClose [isCompleteView=" + isCompleteView + "]");
        // "08" is sent before "07" only for a complete view, so a skipped video reports just "07".
        // rewardName and rewardAmount are not used. Example: closing after full playback sends
        // "08", then "07", then onAdClosed(blockId, true).
        if (isCompleteView) {
            MintegralRewardVideoAdapter.dispatchEvent(owner, "08");
        }
        MintegralRewardVideoAdapter.dispatchEvent(owner, "07");
        RewardVideoAdapterListener callback = MintegralRewardVideoAdapter.getCallback(owner);
        if (callback != null) {
            callback.onAdClosed(MintegralRewardVideoAdapter.getOurBlockId(owner), isCompleteView);
        }
    }
}

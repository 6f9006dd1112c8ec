/*
 * Adapts the Sigmob rewarded video SDK to the AdProvider flow. preload validates its input, marks
 * loading and posts an ActivityInitTask to the UI thread, which calls back into initAndLoad.
 * initAndLoad initializes the shared SDK manager, registers a RewardListener on the SDK's shared
 * video instance and loads the request. RewardListener then moves the state field and sends the
 * reporting events. show plays only after a successful load. The callback, placementId and
 * ourBlockId fields are shared by these paths, and ourBlockId is set only in show.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

/**
 * Sigmob reward video adapter. The state values used here are 1 loading, 3 loaded, 4 showing and
 * 5 failed.
 */
public class SigmobVideoAdapter extends AdProvider {
    public static final String TAG = Constants.TAG_PREFIX + "SigmobVideo";

    public WindRewardedVideoAd rewardedVideoAd;
    public WindRewardAdRequest adRequest;
    public RewardVideoAdapterListener callback;
    /**
     * Set from blockId only when preload passes validation; show's isReady check uses this value.
     */
    public String placementId = "";
    /**
     * Stays empty until show is called, so load-stage callbacks and failures carry an empty id.
     */
    public String ourBlockId = "";

    /**
     * Static bridge that lets ActivityInitTask call the instance method.
     */
    public static void runInitAndLoad(SigmobVideoAdapter adapter, Activity activity, String appId, String posId, String appKey) {
        adapter.initAndLoad(activity, appId, posId, appKey);
    }

    /**
     * Any throwable from init, listener setup or loadAd sets state 5 and reports code 100102 with
     * the exception text through notifyLoadFailed.
     */
    public final void initAndLoad(Activity activity, String appId, String posId, String appKey) {
        try {
            SigmobSdkManager.getInstance().init(activity.getApplication(), appId, appKey);
            rewardedVideoAd = WindRewardedVideoAd.sharedInstance();
            rewardedVideoAd.setWindRewardedVideoAdListener(new RewardListener());
            adRequest = new WindRewardAdRequest(posId, "user123", null);
            rewardedVideoAd.loadAd(activity, adRequest);
        } catch (Throwable e) {
            Logger.error(TAG, "Fail to load SigMob reward video ad: " + e);
            state = 5;
            notifyLoadFailed(callback, ourBlockId, 100102, "Unknown error for loadAd ad: " + e);
        }
    }

    @Override
    public void preload(Activity activity, String appKey, String blockId, String appSecret, RewardVideoAdapterListener callback) {
        Logger.info(TAG, "preload Sigmob : [appKey=" + appKey + ",blockId=" + blockId + ",level=" + priority + "]");
        this.callback = callback;
        String message;
        // Checks run in the order blockId, appKey, activity, so only the first missing input is
        // named. Every failing branch falls through to state 5 and code 4001.
        if (TextUtils.isEmpty(blockId)) {
            message = ErrorMessages.missingParam("blockId");
        } else if (TextUtils.isEmpty(appKey)) {
            message = ErrorMessages.missingParam("appKey");
        } else if (activity == null) {
            message = ErrorMessages.missingParam("activity");
        } else {
            // State 1 and the request event 03 are set before the task is posted, so 03 is sent
            // even when the later SDK call fails.
            placementId = blockId;
            state = 1;
            reportEvent("03");
            // The SDK is initialized and asked for an ad on the UI thread.
            activity.runOnUiThread(new ActivityInitTask(this, activity, appKey, blockId, appSecret));
            return;
        }
        state = 5;
        Logger.error(TAG, message);
        notifyLoadFailed(this.callback, ourBlockId, 4001, message);
    }

    @Override
    public void show(Activity activity, String thirdBlockId, String ourBlockId) {
        Logger.info(TAG, "Sigmob show: " + ourBlockId);
        // Stored before the readiness check so that the failure callbacks below also report the
        // caller's block id.
        this.ourBlockId = ourBlockId;
        // Plays only when the load listener has set state 3 and the SDK reports the placement
        // ready. For example, show during loading (state 1) goes to the failure path.
        if (state == 3 && rewardedVideoAd != null && rewardedVideoAd.isReady(placementId)) {
            rewardedVideoAd.show(activity, adRequest);
            return;
        }
        Logger.error(TAG, "No ready but call show()");
        // A failed show ends at state 5 and reports onAdPlayFailed followed by playback state 2.
        state = 5;
        if (callback != null) {
            callback.onAdPlayFailed(this.ourBlockId);
            callback.onPlaybackState(2);
        }
    }

    @Override
    public boolean isAvailable() {
        return SigmobSdkManager.isSdkAvailable();
    }

    /**
     * Events 03 (request) and 04 (filled) are sent without our block id.
     */
    public final void reportEvent(String event) {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder()
                .setEventName(event)
                .setApId(getConfig().getAppId())
                .setTppId(getConfig().getTpBlockId())
                .setApsv("3.0.1");
        // For example, reportEvent("05") sends ourBlockId as the position id, while
        // reportEvent("04") sends an empty one.
        builder.setPosId(!"03".equals(event) && !"04".equals(event) ? ourBlockId : "");
        EventReporter.getInstance().reportRewardVideo(builder);
    }

    class RewardListener implements WindRewardedVideoAdListener {

        @Override
        public void onVideoAdLoadSuccess(String placementId) {
            Logger.info(TAG, "SigMob: reward video ad load success.");
            // State 3 is the condition show checks before playing.
            state = 3;
            reportEvent("04");
            if (callback != null) {
                callback.onAdLoaded(ourBlockId);
            }
        }

        @Override
        public void onVideoAdLoadError(WindAdError error, String placementId) {
            Logger.error(TAG, "SigMob: reward video ad load error: " + error);
            state = 5;
            // The SDK error is turned into text with String.valueOf, so a null error becomes the
            // message "null".
            notifyLoadFailed(callback, ourBlockId, 100102, String.valueOf(error));
        }

        @Override
        public void onVideoAdPlayStart(String placementId) {
            Logger.info(TAG, "SigMob: reward video ad play start.");
            // State 4 marks the video as playing. Event 05 and the show-start callback follow with
            // the name "Sigmob", then playback state 1.
            state = 4;
            reportEvent("05");
            if (callback != null) {
                callback.onAdShowStart(ourBlockId, "Sigmob");
                callback.onPlaybackState(1);
            }
        }

        @Override
        public void onVideoAdPlayEnd(String placementId) {
            Logger.debug(TAG, "SigMob: reward video ad play end.");
        }

        @Override
        public void onVideoAdPlayError(WindAdError error, String placementId) {
            Logger.error(TAG, "SigMob: reward video ad play error: " + error);
            state = 5;
            if (callback != null) {
                callback.onAdPlayFailed(ourBlockId);
                callback.onPlaybackState(2);
            }
        }

        @Override
        public void onVideoAdClicked(String placementId) {
            reportEvent("06");
            if (callback != null) {
                callback.onAdClicked(ourBlockId);
            }
        }

        /**
         * The reward goes with a video watched to its end; "08" is sent before the close "07".
         */
        @Override
        public void onVideoAdClosed(WindRewardInfo info, String placementId) {
            // A null info counts as not rewarded, and the close is still reported with rewarded
            // false.
            boolean rewarded = info != null && info.isComplete();
            if (rewarded) {
                reportEvent("08");
            }
            reportEvent("07");
            if (callback != null) {
                callback.onAdClosed(ourBlockId, rewarded);
            }
        }
    }
}

/*
 * Adapts the Kuaishou reward video SDK to the AdProvider contract. preload validates its inputs,
 * records the platform block id and activity, and runs a load task in the background.
 * RewardLoadListener then keeps the first returned ad and reports success or failure to the
 * preload callback. show records the activity and our block id and runs a show task, after which
 * RewardInteractionListener relays clicks, playback and close to the same callback. The state
 * field becomes 1 on request, 3 on load, 4 on play start and 5 on any failure, and each stage is
 * also reported as an event.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.List;

public class KuaiShouRewardVideoAdapter extends AdProvider {
    public static final String TAG = Constants.TAG_PREFIX + "KuaiShouVideo2";

    public KsLoadManager loadManager;
    public KsRewardVideoAd rewardVideoAd;
    public String blockId = "";
    /**
     * Assigned only in show, so load-time failure and success callbacks carry the value from the
     * last show, or an empty string before the first show.
     */
    public String ourBlockId = "";
    public Activity activity;
    public RewardVideoAdapterListener preloadCallback;

    /**
     * Set only by onRewardVerify. It decides whether a close also reports 08 and what onAdClosed
     * receives.
     */
    public boolean rewarded=false;

    public static String getBlockId(KuaiShouRewardVideoAdapter adapter) {
        return adapter.blockId;
    }

    public static void reportEventFor(KuaiShouRewardVideoAdapter adapter, String event) {
        adapter.reportEvent(event);
    }

    /**
     * Returns the value it just stored, not the previous one.
     */
    public static boolean setRewarded(KuaiShouRewardVideoAdapter adapter, boolean rewarded) {
        adapter.rewarded = rewarded;
        return rewarded;
    }

    public static RewardVideoAdapterListener getPreloadCallback(KuaiShouRewardVideoAdapter adapter) {
        return adapter.preloadCallback;
    }

    public static String getOurBlockId(KuaiShouRewardVideoAdapter adapter) {
        return adapter.ourBlockId;
    }

    public static Activity getActivity(KuaiShouRewardVideoAdapter adapter) {
        return adapter.activity;
    }

    public static String getTag() {
        return TAG;
    }

    public static boolean isRewarded(KuaiShouRewardVideoAdapter adapter) {
        return adapter.rewarded;
    }

    @Override
    public void show(Activity activity,String blockId,String ourBlockId){
        this.activity=activity;
        this.ourBlockId= ourBlockId;
        // The log shows the platform block id saved by the last preload.
        Logger.i(TAG, "KuaiShouVideo show-->" + this.blockId);
        BackgroundExecutor.execute(new KuaishouRewardShowTask(this));
    }

    @Override
    public void preload(Activity activity, String appId, String blockId, String appSecret, RewardVideoAdapterListener callback) {
        Logger.i(TAG, "KuaiShou preload : [appKey=" + appId + ",blockId=" + blockId + ",level=" + priority + "]");
        this.preloadCallback=callback;
        // Inputs are checked in the order blockId, appId, activity. The first empty one sets state
        // 5 and fails the callback with 4001 and a message naming it, with appId named appKey.
        // blockId and activity are then left unchanged.
        if (TextUtils.isEmpty(blockId)) {
            state = 5;
            String message = ErrorMessages.paramEmpty("blockId");
            Logger.e(TAG, message);
            notifyLoadFailed(this.preloadCallback,ourBlockId, 4001, message);
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            state = 5;
            String message = ErrorMessages.paramEmpty("appKey");
            Logger.e(TAG, message);
            notifyLoadFailed(this.preloadCallback,ourBlockId, 4001, message);
            return;
        }
        if (activity == null) {
            state = 5;
            String message = ErrorMessages.paramEmpty("activity");
            Logger.e(TAG, message);
            notifyLoadFailed(this.preloadCallback,ourBlockId, 4001, message);
            return;
        }

        this.activity = activity;
        this.blockId = blockId;

        // setup state
        state = 1;

        // send request stage event
        reportEvent("03");

        BackgroundExecutor.execute(new KuaishouLoadTask(this));
    }

    public final void reportEvent(String event) {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder()
                .setEventCode(event)
                .setPlatformAppId(getConfig().getPlatformAppId())
                .setPlatformBlockId(getConfig().getPlatformBlockId())
                .setSdkVersion("3.4.2.2");
        // Request and request-success events, 03 and 04, go out with an empty own block id. Every
        // other event carries ourBlockId.
        if (event.equals("03") || event.equals("04")) {
            builder.setOurBlockId("");
        } else {
            builder.setOurBlockId(ourBlockId);
        }
        EventReporter.getInstance().reportRewardVideo(builder);
    }

    @Override
    public boolean isAvailable() {
        // Availability is delegated to the shared KuaishouSdkHelper instance.
        return KuaishouSdkHelper.getInstance().isAvailable();
    }

    class RewardLoadListener implements KsLoadManager.RewardVideoAdListener {

        public RewardLoadListener() {
        }

        /**
         * The task argument is not kept.
         */
        public RewardLoadListener(KuaishouLoadTask task) {
            this();
        }

        @Override
        public void onError(int code, String msg) {
            Logger.e(TAG, "onError:" + code + " " + msg);
            // Load errors pass the SDK's own code and message through unchanged.
            state=5;
            notifyLoadFailed(preloadCallback,ourBlockId,code, msg);
        }

        @Override
        public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
            Logger.d(TAG,"#onRewardVideoAdLoad: "+list);
            if (list != null && list.size() > 0) {
                // Only the first ad in the list is kept. A null or empty list counts as a failure
                // with code -1.
                rewardVideoAd = list.get(0);
                // send request success stage event
                reportEvent("04");
                state=3;
                if(preloadCallback!=null){
                    preloadCallback.onAdLoaded(ourBlockId);
                }
            } else {
                Logger.d(TAG,"request success, but have not any ad can be use");
                state=5;
                notifyLoadFailed(preloadCallback,ourBlockId,-1,"request success, but have not any ad can be use");
            }
        }
    }

    class RewardInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener{

        public RewardInteractionListener() {
        }

        public RewardInteractionListener(KuaishouLoadTask task) {
            this();
        }

        @Override
        public void onAdClicked() {
            Logger.d(TAG,"#onAdClicked: ");
            // send click stage event
            reportEvent("06");
            if(preloadCallback!=null){
                preloadCallback.onAdClicked(ourBlockId);
            }
        }

        @Override
        public void onPageDismiss() {
            Logger.i(TAG,"#onAdClose");
            // send skip stage event
            if (rewarded) {
                reportEvent("08");
            }
            reportEvent("07");
            if(preloadCallback!=null){
                preloadCallback.onAdClosed(ourBlockId,rewarded);
            }
            //利用rewarded控制广告是否已被领取奖励，广告关闭之后，rewarded置为false
            rewarded=false;
        }

        @Override
        public void onVideoPlayStart() {
            Logger.i(TAG, "#onVideoPlayStart");
            // State 4 is set when playback starts, not when show is called.
            state=4;
            // send show succeed stage event
            reportEvent("05");
            if(preloadCallback!=null){
                preloadCallback.onAdShowStart(ourBlockId,"Kuaishou");
                // Playback state 1 is sent here, and 2 on a play error.
                preloadCallback.onPlaybackState(1);
            }
        }

        @Override
        public void onVideoPlayEnd() {
            Logger.d(TAG,"#onVideoPlayEnd: ");
        }

        @Override
        public void onVideoPlayError(int errorCode, int extra) {
            Logger.d(TAG,"#onVideoPlayError: "+errorCode+" "+extra);
            state = 5;
            if(preloadCallback!=null){
                preloadCallback.onAdPlayFailed(ourBlockId);
                preloadCallback.onPlaybackState(2);
            }
        }

        @Override
        public void onRewardVerify() {
            Logger.d(TAG,"#onRewardVerify: ");
            rewarded=true;
        }
    }
}

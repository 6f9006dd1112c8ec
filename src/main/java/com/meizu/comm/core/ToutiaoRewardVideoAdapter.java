/*
 * Adapter that loads and shows a Toutiao reward video. preload checks its inputs, resolves the app
 * id once, reports event "03", sets state 1 and posts TtLoadTask to the UI thread. initAndLoad
 * obtains the SDK manager and sends the request. Three inner listeners then drive the shared
 * state: the load listener moves it to 3 or 5, the interaction listener tracks showing, reward and
 * close, and the download listener shows a start toast once. The rewarded and downloadStarted
 * flags are shared with those callbacks, and static accessors expose them to the posted tasks.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class ToutiaoRewardVideoAdapter extends AdProvider {
    public static final String TAG = Constants.TAG_PREFIX + "ToutiaoVideo";
    public TTAdManager adManager;
    public String appId;
    public RewardVideoAdapterListener callback;
    /**
     * Volatile because the download callback writes it. It is reset on each successful load so the
     * start toast can appear once per ad.
     */
    public volatile boolean downloadStarted = false;
    public TTRewardVideoAd rewardVideoAd;
    /**
     * Set by onRewardVerify, read and then cleared in onAdClose.
     */
    public volatile boolean rewarded = false;
    public String ourBlockId = "";
    public Context context;

    public static TTRewardVideoAd setRewardVideoAd(ToutiaoRewardVideoAdapter adapter, TTRewardVideoAd ad) {
        adapter.rewardVideoAd = ad;
        return ad;
    }

    /**
     * Static accessors give the posted load and show tasks access to the adapter's ad, flags,
     * callback and helpers.
     */
    public static String getRewardVideoAdTypeName(ToutiaoRewardVideoAdapter adapter, int type) {
        return adapter.getRewardVideoAdTypeName(type);
    }

    public static void initAndLoad(ToutiaoRewardVideoAdapter adapter, long startTime, String appKey, Activity activity, String blockId) {
        adapter.initAndLoad(startTime, appKey, activity, blockId);
    }

    public static void reportEvent(ToutiaoRewardVideoAdapter adapter, String eventName) {
        adapter.reportEvent(eventName);
    }

    public static boolean isRewarded(ToutiaoRewardVideoAdapter adapter) {
        return adapter.rewarded;
    }

    public static boolean setRewarded(ToutiaoRewardVideoAdapter adapter, boolean rewarded) {
        adapter.rewarded = rewarded;
        return rewarded;
    }

    public static Context getContext(ToutiaoRewardVideoAdapter adapter) {
        return adapter.context;
    }

    public static boolean setDownloadStarted(ToutiaoRewardVideoAdapter adapter, boolean downloadStarted) {
        adapter.downloadStarted = downloadStarted;
        return downloadStarted;
    }

    public static TTRewardVideoAd getRewardVideoAd(ToutiaoRewardVideoAdapter adapter) {
        return adapter.rewardVideoAd;
    }

    public static RewardVideoAdapterListener getCallback(ToutiaoRewardVideoAdapter adapter) {
        return adapter.callback;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static String getOurBlockId(ToutiaoRewardVideoAdapter adapter) {
        return adapter.ourBlockId;
    }

    public static boolean isDownloadStarted(ToutiaoRewardVideoAdapter adapter) {
        return adapter.downloadStarted;
    }

    /**
     * Maps ad types 0, 1 and 2 to their labels and any other value to the unknown label, then
     * appends the number. For example, type 1 yields the Playable label followed by "1".
     */
    public final String getRewardVideoAdTypeName(int type) {
        String message;
        switch (type) {
            case 0:
                message = "普通激励视频，type=";
                break;
            case 1:
                message = "Playable激励视频，type=";
                break;
            case 2:
                message = "纯Playable，type=";
                break;
            default:
                message = "未知类型+type=";
                break;
        }
        return message + type;
    }

    /**
     * startTime is compared with System.nanoTime, so callers must pass a nanoTime value for the
     * logged durations to mean anything.
     */
    public final void initAndLoad(long startTime, String appKey, Activity activity, String blockId) {
        adManager = ToutiaoSdkManager.getAdManager(appKey, appId, activity.getApplicationContext());
        Logger.verbose("TT End time 1 : " + (System.nanoTime() - startTime));
        // A null manager gives state 5 with code 100101. An exception while building or sending
        // the request gives state 5 with code 100102.
        if (adManager != null) {
            try {
                requestRewardVideoAd(activity, blockId, true);
                Logger.verbose("TT End time 2 : " + (System.nanoTime() - startTime));
            } catch (Throwable e) {
                Logger.error(TAG, "Unknown error for loadAd ad: " + e);
                state = 5;
                // The callback is read into a local once and null-checked before use.
                RewardVideoAdapterListener callback = this.callback;
                if (callback != null) {
                    callback.onAdLoadFailed(ourBlockId, 100102, "Unknown error for loadAd ad: " + e);
                }
            }
        } else {
            Logger.warn(TAG, "TouTiao: Ad platform is not available.");
            state = 5;
            RewardVideoAdapterListener callback = this.callback;
            if (callback != null) {
                callback.onAdLoadFailed(ourBlockId, 100101, "Ad platform is not available.");
            }
        }
    }

    @Override
    public void preload(Activity activity, String appKey, String blockId, String appSecret, RewardVideoAdapterListener callback) {
        Logger.info(TAG, "TouTiao preload : [appKey=" + appKey + ",blockId=" + blockId + ",level=" + priority + "]");
        // Stored first so the validation failures below can report through it.
        this.callback = callback;
        
        // The checks run in order: blockId, then appKey, then activity. Only the first failure is
        // reported, with code 4001 and state 5, under the current ourBlockId, which preload does
        // not set.
        if (TextUtils.isEmpty(blockId)) {
            state = 5;
            String error = ErrorMessages.emptyParam("blockId");
            Logger.warn(TAG, error);
            notifyLoadFailed(this.callback, this.ourBlockId, 4001, error);
        } else if (TextUtils.isEmpty(appKey)) {
            state = 5;
            String error = ErrorMessages.emptyParam("appKey");
            Logger.warn(TAG, error);
            notifyLoadFailed(this.callback, this.ourBlockId, 4001, error);
        } else if (activity == null) {
            state = 5;
            String error = ErrorMessages.emptyParam("activity");
            Logger.warn(TAG, error);
            notifyLoadFailed(this.callback, this.ourBlockId, 4001, error);
        } else {
            this.callback = callback;
            this.context = activity.getApplicationContext();
            
            // The app id is resolved only while it is empty, so later preloads keep the first
            // value.
            if (TextUtils.isEmpty(this.appId)) {
                this.appId = AppKeyResolver.getAppKey(context);
            }

            state = 1;
            reportEvent("03");
            activity.runOnUiThread(new TtLoadTask(this, appKey, activity, blockId));
        }
    }

    public final void requestRewardVideoAd(Activity activity, String blockId, boolean isLandscape) {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(blockId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(HashUtil.getScreenWidth(activity), HashUtil.getScreenHeight(activity))
                .setAdCount(2)
                .setUserID("user123");
        
        int orientation = HashUtil.getOrientation(activity);
        Logger.warn(TAG, "Orientation=" + orientation + ", Width= " + HashUtil.getScreenWidth(activity) + ", Height=" + HashUtil.getScreenHeight(activity));
        
        // Only orientation values 1 and 2 are passed on; anything else leaves the builder's own
        // orientation.
        if (orientation == 1) {
            builder.setOrientation(1);
        } else if (orientation == 2) {
            builder.setOrientation(2);
        }

        // A new TTAdNative is created for each request, and the result arrives at
        // RewardVideoLoadListener.
        adManager.createAdNative(activity).loadRewardVideoAd(builder.build(), new RewardVideoLoadListener());
    }
    
    public final void reportEvent(String eventName) {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder()
                .setEventType(eventName)
                .setAppId(getConfig().getAppId())
                .setTppId(getConfig().getTpBlockId())
                .setSdkVersion("3.6.1.0");
        // As in the interstitial adapter, events "03" and "04" go out without the block id.
        builder.setOurBlockId(!eventName.equals("03") && !eventName.equals("04") ? ourBlockId : "");
        EventReporter.getInstance().reportRewardVideo(builder);
    }

    @Override
    public boolean isAvailable() {
        return ToutiaoSdkManager.isAvailable();
    }

    @Override
    public void show(Activity activity, String thirdBlockId, String ourBlockId) {
        Logger.info(TAG, "ToutiaoVideo show-->" + ourBlockId + ", AD instance " + rewardVideoAd);
        // Set before the show task is posted, so every event and callback from this show uses the
        // new id.
        this.ourBlockId = ourBlockId;
        post(new TtRewardShowTask(this, activity));
    }
    
    private class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {

        @Override
        public void onError(int code, String message) {
            // Error 40018 is also written to logcat as a package-name mismatch. Every error sets
            // state 5 and reports code 100102 with the SDK's code and message.
            if (code == 40018) {
                Log.e("mz_mob_tag", "The package names do not match." + message);
            }
            Logger.warn(TAG, "onError:" + code + message);
            state = 5;
            if (callback != null) {
                callback.onAdLoadFailed(ourBlockId, 100102, "code:" + code + "   message:" + message);
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            Logger.debug(TAG, "onRewardVideoAdLoad，not download finished: ");
            if (ad != null) {
                Logger.debug(TAG, "TT激励视频广告类型： " + getRewardVideoAdTypeName(ToutiaoRewardVideoAdapter.this, ad.getRewardVideoAdType()));
                // Reset so that the download toast for this ad can fire once.
                downloadStarted = false;
                rewardVideoAd = ad;
                rewardVideoAd.setShowDownLoadBar(true);
                rewardVideoAd.setRewardAdInteractionListener(new RewardInteractionListener());
                rewardVideoAd.setDownloadListener(new AppDownloadListener());
            }
            reportEvent("04");
            // State 3 and onAdLoaded follow the "04" report; listeners are attached only when the
            // ad is non-null.
            state = 3;
            if (callback != null) {
                callback.onAdLoaded(ourBlockId);
            }
        }

        @Override
        public void onRewardVideoCached() {
            Logger.debug(TAG, "onRewardVideoCached");
        }
    }

    private class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {

        @Override
        public void onAdClose() {
            Logger.info(TAG, "onAdClosed");
            // Event "08" goes out before "07" only when a reward was verified. The callback then
            // receives the flag, which is cleared afterwards so the next show starts unrewarded.
            if (rewarded) {
                reportEvent("08");
            }
            reportEvent("07");
            if (callback != null) {
                callback.onAdClosed(ourBlockId, rewarded);
            }
            rewarded = false;
        }

        @Override
        public void onAdShow() {
            Logger.info(TAG, "onAdShow");
            // State 4 marks the ad as showing, and playback state 1 is sent to the callback.
            state = 4;
            reportEvent("05");
            if (callback != null) {
                callback.onAdShowStart(ourBlockId, "Toutiao");
                callback.onPlaybackState(1);
            }
        }

        @Override
        public void onAdVideoBarClick() {
            reportEvent("06");
            if (callback != null) {
                callback.onAdClicked(ourBlockId);
            }
        }

        @Override
        public void onRewardVerify(boolean verified, int amount, String rewardName, int extraAmount, String userId) {
            Logger.info(TAG, "onRewardVerify:" + verified + "   " + amount + "  " + rewardName + " " + extraAmount + " " + userId);
            // Takes the verified value as given, so a later false verification clears an earlier
            // true one.
            rewarded = verified;
        }

        @Override
        public void onSkippedVideo() {
            Logger.info(TAG, "onSkippedVideo..");
        }

        @Override
        public void onVideoComplete() {
            Logger.info(TAG, "onVideoComplete");
        }

        @Override
        public void onVideoError() {
            Logger.debug(TAG, "#onVideoError");
            // State 5 and playback state 2 tell the callback that playback failed.
            state = 5;
            if (callback != null) {
                callback.onAdPlayFailed(ourBlockId);
                callback.onPlaybackState(2);
            }
        }
    }

    private class AppDownloadListener implements TTAppDownloadListener {

        @Override
        public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
            Logger.verbose(TAG, "onDownloadActive: " + totalBytes + ", " + currentBytes + ", " + fileName + ", " + appName);
            // The toast shows only on the first progress report with bytes received. Later reports
            // are skipped until the next loaded ad resets the flag.
            if (!downloadStarted && currentBytes > 0) {
                downloadStarted = true;
                Toast.makeText(context, "开始下载" + appName, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
            Logger.verbose(TAG, "onDownloadFailed：" + totalBytes + ", " + currentBytes + ", " + fileName + ", " + appName);
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Logger.verbose(TAG, "onDownloadFinished: " + totalBytes + ", " + fileName + ", " + appName);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
            Logger.verbose(TAG, "onDownloadPaused: " + totalBytes + ", " + currentBytes + ", " + fileName + ", " + appName);
        }

        @Override
        public void onIdle() {
            Logger.verbose(TAG, "onIdle");
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Logger.verbose(TAG, "onInstalled: " + fileName + ", " + appName);
        }
    }
}

/*
 * Adapts the Baidu reward video SDK to the AdProvider contract. preload checks its inputs, reports
 * event "03" and loads on the main thread. show then plays the loaded ad on the main thread. SDK
 * listener events set the inherited state field (1 requesting, 3 loaded, 4 closed, 5 failed),
 * report events "04" to "08" and forward to the adapter callback. preload must come before show,
 * since only loadAd creates the SDK object that show uses; the static accessors let the posted
 * tasks and the inner listener reach instance members.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mobads.rewardvideo.RewardVideoAd;

public class BaiduRewardVideoAd extends AdProvider implements PausableAd {

    public static final String TAG = Constants.LOG_TAG_PREFIX + BaiduRewardVideoAd.class.getSimpleName();

    public String blockId;
    /**
     * Baidu placement id passed to the SDK constructor; callbacks and reports carry blockId
     * instead.
     */
    public String adPlaceId;
    /**
     * Bound to the main looper, so posted load and show tasks run on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public RewardVideoAdapterListener callback;
    /**
     * Null until the first loadAd, which is why onPause and onResume check it before delegating.
     */
    public RewardVideoAd rewardVideoAd;
    public RewardAdListener listener;

    public BaiduRewardVideoAd() {

    }

    public static void runShow(BaiduRewardVideoAd baiduRewardVideoAd) {
        baiduRewardVideoAd.showRewardVideo();
    }

    public static void loadAdFor(BaiduRewardVideoAd baiduRewardVideoAd, Activity activity, String appKey) {
        baiduRewardVideoAd.loadAd(activity, appKey);
    }

    public static void reportEventFor(BaiduRewardVideoAd baiduRewardVideoAd, String opCode) {
        baiduRewardVideoAd.reportEvent(opCode);
    }

    public static RewardVideoAdapterListener getCallback(BaiduRewardVideoAd baiduRewardVideoAd) {
        return baiduRewardVideoAd.callback;
    }

    public static String getBlockId(BaiduRewardVideoAd baiduRewardVideoAd) {
        return baiduRewardVideoAd.blockId;
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void show(Activity activity, String appKey, String blockId) {
        Logger.info(TAG, "show : " + blockId);
        this.blockId = blockId;
        if (activity == null) {
            Logger.error(TAG, "activity is null");
            // State 5 marks failure; onPlaybackState(2) follows the show-failure notice.
            state = 5;
            notifyShowFailed(callback, this.blockId, 1002, "activity is null");
            if (callback != null) {
                callback.onPlaybackState(2);
            }
            return;
        }
        // 必须在UI线程，进行广告调用展现
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showRewardVideo();
        } else {
            // When posted, show returns before playback starts, and any failure reaches the
            // callback later.
            mainHandler.post(new ShowRewardTask(this));
        }
    }

    @Override
    public void preload(Activity activity, String appKey, String adPlaceId, String extra, RewardVideoAdapterListener callback) {
        Logger.info(TAG, "preload Baidu [appKey=" + appKey + ",blockId=" + adPlaceId + "]");
        this.callback = callback;
        this.adPlaceId = adPlaceId;
        // Our block id from the config, the one show is given too, so the callbacks before a show
        // carry it.
        this.blockId = super.blockId;
        // Stays empty only on the success branch, which returns early, so the failure notice
        // always gets one of the three parameter messages.
        String messageInfo = "";
        if (activity == null) {
            messageInfo = ErrorMessages.buildParamError("activity");
            state = 5;
        } else if (TextUtils.isEmpty(appKey)) {
            messageInfo = ErrorMessages.buildParamError("appKey");
            state = 5;
        } else if (TextUtils.isEmpty(adPlaceId)) {
            messageInfo = ErrorMessages.buildParamError("blockId");
            state = 5;
        } else {
            state = 1;
            // 请求时，上报事件
            reportEvent("03");
            if (Looper.getMainLooper() == Looper.myLooper()) {
                this.loadAd(activity, appKey);
            } else {
                mainHandler.post(new PreloadTask(this, activity, appKey));
            }
            // Skips the failure notice; the load result arrives later through RewardAdListener.
            return;
        }
        notifyLoadFailed(this.callback, this.blockId, 4001, messageInfo);
    }

    /**
     * SDK initialisation is requested on every load, before the ad object is touched.
     */
    public final void loadAd(Activity activity, String appKey) {
        // 优先初始化广告SDK
        SdkInitializer.getInstance().init(activity, appKey);
        try {
            // The SDK object and listener are built once and reused, so a later preload reloads
            // the same instance and keeps the adPlaceId from its first creation.
            if (rewardVideoAd == null) {
                listener = new RewardAdListener();
                // Built with adPlaceId, the third-party id that preload stored.
                rewardVideoAd = new RewardVideoAd(activity, adPlaceId, listener, true);
            }
            // 发起广告请求
            rewardVideoAd.load();
        } catch (Throwable e) {
            // 捕获所有异常
            state = 5;
            e.printStackTrace();
            // Uses the same code 100102 as onAdFailed, so only the message text shows that the
            // failure was thrown locally.
            notifyLoadFailed(callback, this.blockId,
                    100102,
                    new StringBuilder("Unknown error: ").append(e).toString());
        }
    }

    /**
     * App id and position id come from getConfig(); the SDK version string is fixed.
     */
    public final void reportEvent(String opCode) {
        // 构建上报数据
        EventReporter.ReportBuilder reportBuilder = new EventReporter.ReportBuilder()
                .setEventType(opCode)
                .setAppId(getConfig().getAppId())
                .setPositionId(getConfig().getPositionId())
                .setSdkVersion("5.8.1");
        // 请求事件不用上报blockId
        String bid = (opCode.equals("03") || opCode.equals("04")) ? "" : blockId;
        // For example, reportEvent("05") carries blockId, while "03" and "04" send an empty block
        // id.
        reportBuilder.setBlockId(bid);
        EventReporter.getInstance().reportRewardVideo(reportBuilder);
    }

    @Override
    public boolean isAvailable() {
        // Reflects whether the SDK is usable in the app context, not whether an ad has loaded.
        return SdkInitializer.isSdkAvailable(AdSdkManager2.appContext);
    }

    public String getPlatformName() {
        return "Baidu";
    }

    public final void showRewardVideo() {
        // If show runs before any load, rewardVideoAd is null; the resulting exception is caught
        // here and reported as show failure 1002 with state 5.
        try {
            rewardVideoAd.show();
        } catch (Exception e) {
            Logger.error(TAG, "Show error: " + e);
            state = 5;
            notifyShowFailed(callback, this.blockId, 1002, String.valueOf(e));
            if (callback != null) {
                callback.onPlaybackState(2);
            }
        }
    }

    @Override
    public void onPause() {
        if (rewardVideoAd != null) {
            rewardVideoAd.pause();
        }
    }

    @Override
    public void onResume() {
        if (rewardVideoAd != null) {
            rewardVideoAd.resume();
        }
    }

    /**
     * Reads the callback through getCallback on every event, so a callback replaced by a later
     * preload receives the events that follow.
     */
    private class RewardAdListener implements RewardVideoAd.RewardVideoAdListener {
        public boolean completed = false;

        @Override
        public void onAdShow() {
            Logger.info(TAG, "onAdShow()");
            reportEvent("05");
            if (getCallback(BaiduRewardVideoAd.this) != null) {
                getCallback(BaiduRewardVideoAd.this).onAdShowStart(getBlockId(BaiduRewardVideoAd.this), getPlatformName());
            }
        }

        @Override
        public void onAdClose(float playScale) {
            Logger.info(TAG, "onAdClosed");
            state = 4;
            // Only a playScale of exactly 1 counts as complete; 0.99 closes with completed false
            // and no "08" report.
            completed = (playScale == 1);
            if (completed) {
                // The completion report "08" is sent before the close report "07".
                BaiduRewardVideoAd.reportEventFor(BaiduRewardVideoAd.this, "08");
            }
            BaiduRewardVideoAd.reportEventFor(BaiduRewardVideoAd.this, "07");
            if (getCallback(BaiduRewardVideoAd.this) != null) {
                getCallback(BaiduRewardVideoAd.this).onAdClosed(getBlockId(BaiduRewardVideoAd.this), completed);
                // onPlaybackState(1) follows every close, completed or not.
                getCallback(BaiduRewardVideoAd.this).onPlaybackState(1);
            }
        }

        @Override
        public void onAdClick() {
            Logger.info(TAG, "onAdClick");
            BaiduRewardVideoAd.reportEventFor(BaiduRewardVideoAd.this, "06");
            if (getCallback(BaiduRewardVideoAd.this) != null) {
                getCallback(BaiduRewardVideoAd.this).onAdClicked(getBlockId(BaiduRewardVideoAd.this));
            }
        }

        @Override
        public void onVideoDownloadSuccess() {
            Logger.info(TAG, "onVideoDownloadSuccess");
            // State 3 marks the ad as loaded and ready for show.
            state = 3;
            reportEvent("04");
            if (getCallback(BaiduRewardVideoAd.this) != null) {
                getCallback(BaiduRewardVideoAd.this).onAdLoaded(getBlockId(BaiduRewardVideoAd.this));
            }
        }

        @Override
        public void onVideoDownloadFailed() {
            Logger.error(TAG, "onVideoDownloadFailed");
            state = 5;
            // Code 100103 separates a failed video download from the SDK's general failure 100102.
            notifyLoadFailed(getCallback(BaiduRewardVideoAd.this),
                    getBlockId(BaiduRewardVideoAd.this), 100103,
                    "onVideoDownloadFailed");
        }

        @Override
        public void onAdFailed(String errMsg) {
            Logger.error(TAG, "onAdFailed : " + errMsg);
            state = 5;
            notifyLoadFailed(getCallback(BaiduRewardVideoAd.this),
                    getBlockId(BaiduRewardVideoAd.this), 100102,
                    errMsg);
        }

        @Override
        public void playCompletion() {

        }
    }
}

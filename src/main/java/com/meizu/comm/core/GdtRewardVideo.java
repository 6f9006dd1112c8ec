/*
 * Adapts a GDT reward video ad to the provider interface, with the shared state code moving
 * through load and show. preload checks its arguments and a 60-second no-fill window, sets state
 * 1, reports event "03" and hands loading to a RewardVideoLoadTask on a background executor; early
 * rejections set state 5. The inner RewardListener implements the SDK callbacks: it sets state 3
 * on load and 4 on exposure, reports events and forwards each outcome to the ForwardingAdListener.
 * show needs state 3 and a loaded ad, then runs showAd on the main thread.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class GdtRewardVideo extends AdProvider {

    public static final String TAG = Constants.TAG + "GDTVideo";

    public RewardVideoAD rewardVideoAD;
    public String placementId = "";
    public ForwardingAdListener listener;
    public RewardListener adListener;
    /**
     * Bound to the main looper, so show can hand showAd to the main thread when it is called from
     * another thread.
     */
    public final Handler mainHandler;

    /**
     * Set by show and cleared by preload; onError reads it to report a play failure instead of a
     * load failure.
     */
    public boolean showRequested = false;

    /**
     * 加载失败，记录时间戳，判断一段时间内请求是否返回过广告
     */
    public volatile long lastFailTime = 0;

    /**
     * True only when the config type is the digit string for 1000; it is read from outside through
     * shouldConfirmDownload.
     */
    public boolean showDownloadConfirm = false;

    public GdtRewardVideo() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public String getChannelName() {
        return "GDT";
    }

    @Override
    public boolean isAvailable() {
        return GdtSdkHelper.isSdkAvailable(AdSdkManager2.appContext);
    }

    @Override
    public void setConfig(PlatformConfig config) {
        super.setConfig(config);
        if (config != null) {
            String type = config.getType();
            // Only digit strings are parsed: "1000" gives true and "12" gives false, while a blank
            // or non-numeric type leaves the previous value.
            if (!StringUtils.isBlank(type) && TextUtils.isDigitsOnly(type)) {
                showDownloadConfirm = Integer.parseInt(type) == 1000;
            }
        }
    }

    @Override
    public void show(Activity activity, String thirdPartyPosId, String blockId) {

        // Set before the readiness check, so an SDK error from here on takes the play-failure path
        // of onError.
        showRequested = true;

        // A null block id is stored as "", so later callbacks receive a non-null placement id.
        placementId = blockId == null ? "" : blockId;
        // State 3 is set only in onADLoad, so showing needs a finished load; any other state
        // reports play failure with playback state 2.
        if (state == 3 && rewardVideoAD != null) {

            // Calls showAd directly when already on the main thread; otherwise posts a
            // GdtRewardVideoShowTask to the main handler.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                showAd();
            }else{
                mainHandler.post(new GdtRewardVideoShowTask(this));
            }
        } else {
            Logger.e(TAG, "call show() but not ready");
            listener.onAdPlayFailed(blockId);
            listener.onPlaybackState(2);
        }
    }

    /**
     * Static accessors reach the owner's fields; each setter stores the value and returns it.
     */
    public static RewardListener getAdListener(GdtRewardVideo owner) {
        return owner.adListener;
    }

    public static RewardListener setAdListener(GdtRewardVideo owner, RewardListener adListener) {
        owner.adListener = adListener;
        return adListener;
    }

    public static RewardVideoAD getRewardVideoAD(GdtRewardVideo owner) {
        return owner.rewardVideoAD;
    }

    public static RewardVideoAD setRewardVideoAD(GdtRewardVideo owner, RewardVideoAD rewardVideoAD) {
        owner.rewardVideoAD = rewardVideoAD;
        return rewardVideoAD;
    }

    public static boolean shouldConfirmDownload(GdtRewardVideo owner) {
        return owner.showDownloadConfirm;
    }

    public static ForwardingAdListener getListener(GdtRewardVideo owner) {
        return owner.listener;
    }

    public static String getPlacementId(GdtRewardVideo owner) {
        return owner.placementId;
    }

    public static void runShowOnMain(GdtRewardVideo owner) {
        owner.showAd();
    }

    /**
     * The checks run in order: an ad already shown, then expiry, then the SDK show call. Each
     * failure, including any Throwable from showAD, reports play failure and playback state 2.
     * rewardVideoAD is expected to be non-null, as show checks.
     */
    public final void showAd() {
        if (rewardVideoAD.hasShown()) {
            Logger.e(TAG, "once loadAd but show again.");
            listener.onAdPlayFailed(placementId);
            listener.onPlaybackState(2);

        } else if (isExpired()) {
            Logger.e(TAG, "Expired ad");
            listener.onAdPlayFailed(placementId);
            listener.onPlaybackState(2);

        } else {
            try {
                rewardVideoAD.showAD();
            } catch (Throwable t) {
                Logger.e(TAG, "Unknown error: " + t);
                listener.onAdPlayFailed(placementId);
                listener.onPlaybackState(2);
            }
        }
    }

    /**
     * Counts the ad as expired 1000 ms before the SDK's expire timestamp, on the elapsedRealtime
     * clock. With an expire timestamp of 50000, a time of 49000 is expired and 48999 is not. A
     * null ad is logged and gives false.
     */
    public final boolean isExpired() {
        if (rewardVideoAD == null) {
            Logger.e(TAG, "rewardVideo null");
            return false;
        }
        long nowTimeStamp = SystemClock.elapsedRealtime();
        return nowTimeStamp >= rewardVideoAD.getExpireTimestamp() - 1000;
    }

    @Override
    public void preload(final Activity activity, final String appkey, final String blockId, String extra, RewardVideoAdapterListener listener) {

        Logger.i(TAG, "preload GDT : [appKey=" + appkey + ",blockId=" + blockId + "]");
        // A new ForwardingAdListener replaces the previous one on each preload. showRequested is
        // cleared, so errors during this load take the load-failure path.
        this.listener = new ForwardingAdListener(this, listener);
        showRequested = false;

        // The checks run activity, then appKey, then blockId. Each missing argument sets state 5
        // and reports code 4001 with a message naming the parameter.
        if (activity == null) {
            state = 5;
            String message = ErrorMessages.missingParam("activity");
            this.listener.onAdLoadFailed(placementId, 4001, message);
            return;
        }
        if (TextUtils.isEmpty(appkey)) {
            state = 5;
            String message = ErrorMessages.missingParam("appKey");
            this.listener.onAdLoadFailed(placementId, 4001, message);
            return;
        }
        if (TextUtils.isEmpty(blockId)) {
            state = 5;
            String message = ErrorMessages.missingParam("blockId");
            this.listener.onAdLoadFailed(placementId, 4001, message);
            return;
        }

        // 'GDT' return 'No ADS' in 60 seconds
        if (System.currentTimeMillis() - lastFailTime <= 60 * 1000) {
            // Reached when the last no-fill error (see onError) is at most 60000 ms old: a failure
            // at t blocks preloads up to and including t + 60000. With lastFailTime at 0 the
            // difference is the whole wall-clock time, so the check passes.
            state = 5;
            this.listener.onAdLoadFailed(placementId, 1001, "No ad filled from GDT, please wait a moment.");
            return;
        }

        // State 1 and the request event "03" come before the background load, so the request is
        // reported even if loading fails.
        state = 1;
        reportEvent("03");

        BackgroundExecutor.execute(new RewardVideoLoadTask(this, activity, appkey, blockId));
    }

    /**
     * The placement id is sent for every action except request "03" and ready "04": "05" carries
     * it, while "04" sends "".
     */
    public final void reportEvent(String action) {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder().setAction(action).setTpBlockId(getConfig().getTpBlockId())
                .setApId(getConfig().getAppId()).setSdkVersion("4.351.1221");
        // 请求和就绪事件不带展示位
        builder.setPlacementId(!action.equals("03") && !action.equals("04") ? placementId : "");
        EventReporter.getInstance().reportRewardVideo(builder);
    }

    class RewardListener implements RewardVideoADListener {

        /**
         * Set by onReward and passed to onAdClosed, then cleared so the next play starts
         * unrewarded.
         */
        public boolean rewarded = false;

        public RewardListener() {
        }

        /**
         * The task argument is not kept.
         */
        public RewardListener(RewardVideoLoadTask task) {
            this();
        }

        @Override
        public void onADClick() {
            GdtRewardVideo.this.reportEvent("06");
            listener.onAdClicked(placementId);
        }

        @Override
        public void onADClose() {
            GdtRewardVideo.this.reportEvent("07");
            listener.onAdClosed(placementId, rewarded);
            rewarded = false;
        }

        @Override
        public void onADExpose() {
            GdtRewardVideo.this.reportEvent("05");

            // State 4 marks the ad as exposed; show then refuses it until a new load sets state 3.
            state = 4;
            listener.onAdShowStart(placementId, getChannelName());
            listener.onPlaybackState(1);
        }

        @Override
        public void onADLoad() {
            Logger.log("GDT #onADLoad: ECPM ==> " + rewardVideoAD.getECPM());

            // A successful load clears the no-fill timestamp, lifting the 60-second block, and
            // sets state 3, which show requires.
            lastFailTime = 0;
            state = 3;
            reportEvent("04");

            listener.onAdLoaded(placementId);
        }

        @Override
        public void onADShow() {
            Logger.d(GdtRewardVideo.TAG, "onAdShow");
        }

        @Override
        public void onError(AdError error) {
            // Only error code 6000 whose message contains "102006" starts the 60-second window
            // checked in preload.
            if (error != null && error.getErrorCode() == 6000 && error.getErrorMsg() != null && error.getErrorMsg().contains("102006")) {
                lastFailTime = System.currentTimeMillis();
            }

            // After show, the error is reported as a play failure with playback state 2; otherwise
            // it is a load failure with code 100102 and the SDK message.
            if (showRequested) {
                Logger.e(GdtRewardVideo.TAG, "SHOW ERROR->" + error.getErrorCode() + " " + error.getErrorMsg());
                listener.onAdPlayFailed(placementId);
                listener.onPlaybackState(2);

            } else {
                Logger.e(GdtRewardVideo.TAG, "ERROR->" + error.getErrorCode() + " " + error.getErrorMsg());
                listener.onAdLoadFailed(placementId, 100102, error.getErrorMsg());
            }
        }

        @Override
        public void onReward(Map<String, Object> map) {
            GdtRewardVideo.this.reportEvent("08");
            rewarded = true;
        }

        @Override
        public void onVideoCached() {
            Logger.d(GdtRewardVideo.TAG, "onVideoCached");
        }

        @Override
        public void onVideoComplete() {
        }
    }
}

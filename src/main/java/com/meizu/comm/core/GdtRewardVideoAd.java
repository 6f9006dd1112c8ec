/*
 * Wraps a GDT express reward video ad behind the AdProvider interface. preload checks its inputs
 * and either reuses an already loaded, unshown and unexpired ad or starts RewardLoadTask on a
 * background executor. show plays the ad on the main thread once state is 3. SDK events arrive in
 * RewardAdListener, which updates state and flags on this object, reports numbered events and
 * forwards results through a ForwardingAdListener that each preload builds anew. State becomes 1
 * on load start, 3 when loaded, 4 when exposed and 5 on a failed preload.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.Map;

public class GdtRewardVideoAd extends AdProvider {
    public static final String TAG = SdkConstants.TAG_PREFIX + GdtRewardVideoAd.class.getSimpleName();

    /**
     * Set only by preload, so show and the SDK callbacks rely on preload having run first.
     */
    public ForwardingAdListener callback;
    public String blockId = "";
    public Activity activity;
    public RewardAdListener listener;
    public ExpressRewardVideoAD rewardVideoAd;
    
    /**
     * Tells onError whether a failure belongs to showing or to loading.
     */
    public boolean showRequested = false;
    public boolean adLoaded = false;
    public boolean videoCached = false;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean showDownloadConfirm = false;

    /**
     * These static accessors give other classes, such as the load and show tasks, access to this
     * object's fields and methods.
     */
    public static RewardAdListener getAdListener(GdtRewardVideoAd ad) {
        return ad.listener;
    }

    public static RewardAdListener setAdListener(GdtRewardVideoAd ad, RewardAdListener listener) {
        ad.listener = listener;
        return listener;
    }

    public static ExpressRewardVideoAD setRewardVideoAD(GdtRewardVideoAd ad, ExpressRewardVideoAD rewardVideoAd) {
        ad.rewardVideoAd = rewardVideoAd;
        return rewardVideoAd;
    }

    public static void reportEvent(GdtRewardVideoAd ad, String event) {
        ad.reportEvent(event);
    }

    public static boolean setVideoCached(GdtRewardVideoAd ad, boolean cached) {
        ad.videoCached = cached;
        return cached;
    }

    public static boolean isShowRequested(GdtRewardVideoAd ad) {
        return ad.showRequested;
    }

    public static boolean setAdLoaded(GdtRewardVideoAd ad, boolean loaded) {
        ad.adLoaded = loaded;
        return loaded;
    }

    public static ExpressRewardVideoAD getRewardVideoAD(GdtRewardVideoAd ad) {
        return ad.rewardVideoAd;
    }

    public static boolean shouldConfirmDownload(GdtRewardVideoAd ad) {
        return ad.showDownloadConfirm;
    }

    public static String getTag() {
        return TAG;
    }

    public static String getBlockId(GdtRewardVideoAd ad) {
        return ad.blockId;
    }

    public static ForwardingAdListener getCallback(GdtRewardVideoAd ad) {
        return ad.callback;
    }

    public static void showAd(GdtRewardVideoAd ad) {
        ad.showAd();
    }

    @Override
    public void preload(Activity activity, String appKey, String posId, String extra, RewardVideoAdapterListener adCallback) {
        Logger.info(TAG, "preload GDT Express Video : [appKey=" + appKey + ",blockId=" + posId + "]");

        callback = new ForwardingAdListener(this, adCallback);
        // Reset so that any error from the coming load is reported as a load failure, not a play
        // failure.
        showRequested = false;

        if (activity == null) {
            state = 5;
            String msg = ErrorMessages.invalidParam("activity");
            // Failures are reported with the blockId field, which stays empty until show sets it;
            // the invalid-parameter code is 4001.
            callback.onAdLoadFailed(blockId, 4001, msg);
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            state = 5;
            String msg = ErrorMessages.invalidParam("appKey");
            callback.onAdLoadFailed(blockId, 4001, msg);
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            state = 5;
            String msg = ErrorMessages.invalidParam("blockId");
            callback.onAdLoadFailed(blockId, 4001, msg);
            return;
        }

        // Reuse needs state 3, which onExpose changes to 4, so a shown ad is not reused even
        // before hasShown is checked. Reuse reports both the start event and the loaded event at
        // once.
        if (rewardVideoAd != null
                && state == 3
                && !rewardVideoAd.hasShown()
                && !isExpired()) {
            reportEvent("03");
            reportEvent("04");
            callback.onAdLoaded(blockId);
        } else {
            state = 1;
            reportEvent("03");
            // The activity goes only to the task; the activity field is set later by show.
            BackgroundExecutor.execute(new RewardLoadTask(this, activity, appKey, posId));
        }
    }

    @Override
    public void show(Activity activity, String thirdPartyPosId, String placementId) {
        showRequested = true;
        this.activity = activity;
        this.blockId = placementId == null ? "" : placementId;
        // Failure is reported as play failed plus playback state 2, the same pair used by showAd
        // and onError.
        if (state != 3 || rewardVideoAd == null) {
            Logger.e(TAG, "call show() but not ready");
            callback.onAdPlayFailed(placementId);
            callback.onPlaybackState(2);
            return;
        }
        // On the main thread the ad is shown at once; otherwise RewardShowTask is posted to the
        // main-looper handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showAd();
        } else {
            mainHandler.post(new RewardShowTask(this));
        }
    }

    @Override
    public void setConfig(PlatformConfig config) {
        super.setConfig(config);
        if (config == null) return;
        String unitType = config.getChannelId();
        // Only an all-digit unit type is parsed, so parseInt cannot fail here; it sets the flag
        // only when the value equals 1000.
        if (!StringUtils.isBlank(unitType) && TextUtils.isDigitsOnly(unitType)) {
            showDownloadConfirm = Integer.parseInt(unitType) == 1000;
        }
    }

    public final void reportEvent(String event) {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder()
        .setEvent(event)
        .setPlatformId(getConfig().getPlatformId())
        .setTppId(getConfig().getPosId())
        .setSdkVersion("4.351.1221");
        
        // The load-start and loaded events go out without a block id; all others carry the id set
        // by show.
        if (event.equals("03") || event.equals("04")){
            builder.setBlockId("");
        }else{
            builder.setBlockId(blockId);
        }
        
        EventReporter.getInstance().reportRewardVideo(builder);
    }

    public String getPlatformName() {
        return "GDT_Express";
    }

    @Override
    public boolean isAvailable() {
        return GdtSdkHelper.isSdkAvailable(AdSdkManager2.appContext);
    }

    public final boolean isExpired() {
        if (rewardVideoAd == null) {
            Logger.e(TAG, "rewardVideo null");
            return false;
        }
        // Treats the ad as expired from one second before its expire timestamp, compared against
        // elapsedRealtime.
        return SystemClock.elapsedRealtime() >= rewardVideoAd.getExpireTimestamp() - 1000;
    }

    public final void showAd() {
        // SHOWED, NONE_CACHE and OVERDUE each log a message and fall through to the shared failure
        // report below. Any other validity shows the ad and returns, reporting failure only if
        // showAD throws.
        VideoAdValidity validity = rewardVideoAd.checkValidity();
        String errMsg = "";
        switch (validity) {
            case SHOWED:
                errMsg = "once loadAd but show again.";
                break;
            case NONE_CACHE:
                errMsg = "No cache!";
                break;
            case OVERDUE:
                errMsg = "Expired ad!";
                break;
            default:
                 {
                    try {
                        rewardVideoAd.showAD(activity);
                    } catch (Throwable e) {
                        Logger.e(TAG, "Unknown error: " + e);
                        callback.onAdPlayFailed(blockId);
                        callback.onPlaybackState(2);
                    }
                    return;
                }
        }
        Logger.e(TAG, errMsg);
        callback.onAdPlayFailed(blockId);
        callback.onPlaybackState(2);
    }

    
    /**
     * Inner listener that writes directly into the enclosing ad's state and flags.
     */
    class RewardAdListener implements ExpressRewardVideoAdListener {
        /**
         * Set by onReward and passed to onAdClosed, then cleared so the next show starts
         * unrewarded.
         */
        public boolean rewarded = false;

        public RewardAdListener() {}

        /**
         * The task argument is not used.
         */
        public RewardAdListener(RewardLoadTask task) {
            this();
        }
        
        @Override
        public void onAdLoaded() {
            Logger.d(TAG, "onAdLoaded");

            adLoaded = true;
            // State 3 is what lets show, and reuse in a later preload, proceed.
            state = 3;
            reportEvent("04");
            callback.onAdLoaded(blockId);
        }

        @Override
        public void onVideoCached() {
            Logger.d(TAG, "onVideoCached");
            videoCached = true;
        }

        @Override
        public void onExpose() {
            Logger.d(TAG, "onExpose");

            reportEvent("05");
            // Moving to state 4 stops a later preload from reusing this ad.
            state = 4;
            callback.onAdShowStart(blockId, getPlatformName());
            callback.onPlaybackState(1);
        }

        @Override
        public void onClick() {
            reportEvent("06");
            callback.onAdClicked(blockId);
        }

        @Override
        public void onClose() {
            reportEvent("07");
            callback.onAdClosed(blockId, rewarded);
            rewarded = false;
        }

        @Override
        public void onReward(Map<String, Object> info) {
            reportEvent("08");
            rewarded = true;
        }

        @Override
        public void onError(AdError error) {
            String resultErr = error.getErrorCode() + " " + error.getErrorMsg();
            
            // Load errors use code 100102 with the SDK message; state is left unchanged on either
            // path.
            if (showRequested) {
                Logger.e(TAG, "SHOW ERROR->" + resultErr);
                callback.onAdPlayFailed(blockId);
                callback.onPlaybackState(2);
            } else {
                Logger.e(TAG, "ERROR->" + resultErr);
                callback.onAdLoadFailed(blockId, 100102, error.getErrorMsg());
            }
        }

        @Override
        public void onShow() {
            Logger.d(TAG, "onShow");
        }

        @Override
        public void onVideoComplete() {
        }
    }


}

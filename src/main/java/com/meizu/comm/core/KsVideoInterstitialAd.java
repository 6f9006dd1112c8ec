/*
 * Loads and shows a Kuaishou full-screen video. preload validates and stores its inputs, reports
 * "03", sets status 1 and queues KsLoadTask. KsLoadListener keeps the first returned ad, reports
 * "04" and signals onCacheReady. show builds a play config from the screen orientation and queues
 * KsVideoShowTask, which attaches KsInteractionListener; that listener reports "05", "06" and "07"
 * and forwards them to the callback.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

/**
 * 快手插屏
 */
public class KsVideoInterstitialAd extends AbstractAdAdapter {
    /**
     * Kuaishou full-screen video adapter. It uses the same status codes as the GDT interstitial:
     * 1, 3, 4 and 5.
     */
    public static final String TAG = Constants.TAG_PREFIX + "KsVideoInterstitialAd";

    /**
     * Set only by preload. Each callback path checks it for null.
     */
    public InterstitialAdapterListener callback;
    public KsFullScreenVideoAd videoAd;
    /**
     * Overwritten by show and read by KsVideoShowTask when it displays the ad.
     */
    public Activity activity;
    public String ourBlockId;

    /**
     * preload sets it to the placement id, which KsLoadTask parses as a long. show then overwrites
     * it with slotId, which the interaction listener captures for its logs.
     */
    public String thirdBlockId;

    @Override
    public void show(Activity activity, String slotId, String blockId) {
        Logger.logInfo(TAG, "KuaiShou show: " + slotId);
        this.thirdBlockId = slotId;
        this.activity = activity;

        // Any orientation other than ORIENTATION_LANDSCAPE, including undefined, gives a portrait
        // play config.
        boolean isLandscape = HashUtil.getOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE;
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                .showLandscape(isLandscape)
                .build();
        // show checks no status. KsVideoShowTask handles a missing or disabled ad.
        AsyncExecutor.execute(new KsVideoShowTask(this, videoPlayConfig));
    }

    @Override
    public void preload(Activity activity, String appKey, String placementId, String appSecret, String ourBlockId, final InterstitialAdapterListener callback) {
        Logger.logDebug(TAG, "preload KuaiShou : AppKey=" + appKey + ", PlacementId=" + placementId);
        // Stored before validation so that a failed check can report through this callback.
        this.activity = activity;
        this.thirdBlockId = placementId;
        this.ourBlockId = ourBlockId;
        this.callback = callback;

        // Same check order as other adapters: block id, app key, placement id, activity.
        if (isInvalidParam(this.callback, this.ourBlockId, 2, ourBlockId)) {
            return;
        }

        if (isInvalidParam(this.callback, this.ourBlockId, 1, appKey)) {
            return;
        }

        if (isInvalidParam(this.callback, this.ourBlockId, 3, placementId)) {
            return;
        }

        if (isInvalidActivity(this.callback, this.ourBlockId, activity)) {
            return;
        }

        // Status 1 is set before the load is queued, so load callbacks can only overwrite it
        // afterwards.
        this.status = 1;
        reportAction("03");
        AsyncExecutor.execute(new KsLoadTask(this));
    }

    /**
     * Needs setConfig to have run. Ids "03" and "04" go out with a blank block id, and the others
     * carry ourBlockId.
     */
    public final void reportAction(String reportId) {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder();
        builder
                .setEventId(reportId)
                .setThirdBlockId(getConfig().getThirdBlockId())
                .setPlatformName(getConfig().getPlatformName())
                .setSdkVersion("3.4.2.2");
        builder.setBlockId(!reportId.equals("03") && !reportId.equals("04") ? ourBlockId : "");
        EventReporter.getInstance().reportAsInterstitial(builder);
        // 上报广告行为数据
    }

    @Override
    public boolean isAvailable() {
        return KuaishouSdkHelper.getInstance().isAvailable();
    }

    /**
     * The ids captured in the constructor appear only in log lines. Every callback reports the
     * adapter's current ourBlockId instead.
     */
    class KsInteractionListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        public final String ourBlockId;
        public final String thirdBlockId;
        public KsInteractionListener(String ourBlockId, String thirdBlockId) {
            this.ourBlockId = ourBlockId;
            this.thirdBlockId = thirdBlockId;
        }

        public void onAdClicked() {
            Logger.logDebug(TAG, "#onAdClicked");
            reportAction("06");
            if (callback != null) {
                callback.onAdClick(KsVideoInterstitialAd.this.ourBlockId);
            }
        }

        public void onPageDismiss() {
            Logger.logInfo(TAG, "#onPageDismiss thirdBlock=" + thirdBlockId + ", ourBlock=" + ourBlockId);
            reportAction("07");
            if (callback != null) {
                callback.onAdClose(KsVideoInterstitialAd.this.ourBlockId);
            }
        }

        /**
         * For code 3 and extra 7, the message is "KuaiShou show failed: 3:7", with status 5 and
         * code 1002.
         */
        public void onVideoPlayError(int code, int extra) {
            Logger.logDebug(TAG, "#onVideoPlayError: " + code + " " + extra);
            status = 5;
            if (callback != null) {
                callback.onAdFailed(KsVideoInterstitialAd.this.ourBlockId, 1002, "KuaiShou show failed: " + code + ":" + extra);
            }
        }

        /**
         * Play end only logs, with no status change or callback, and the same holds for
         * onSkippedVideo.
         */
        public void onVideoPlayEnd() {
            Logger.logDebug(TAG, "#onVideoPlayEnd");
        }

        public void onVideoPlayStart() {
            Logger.logInfo(TAG, "#onVideoPlayStart thirdBlock=" + thirdBlockId + ", ourBlock=" + ourBlockId);
            // Play start is the only place that sets status 4, reports "05" and calls onAdShow.
            status = 4;
            reportAction("05");
            if (callback != null) {
                callback.onAdShow(KsVideoInterstitialAd.this.ourBlockId, "Kuaishou");
            }

        }

        public void onSkippedVideo() {
            Logger.logInfo(TAG, "#onSkippedVideo thirdBlock=" + thirdBlockId + ", ourBlock=" + ourBlockId);


        }
    }

    class KsLoadListener implements KsLoadManager.FullScreenVideoAdListener {
        public KsLoadListener() {
        }

        public void onError(int code, String msg) {
            Logger.logDebug(TAG, "#onError: " + code + "-:-" + msg);
            status = 5;
            if (callback != null) {
                callback.onAdFailed(ourBlockId, 100102, "KuaiShou load failed: " + code + "-:-" + msg);
            }
        }

        /**
         * A null or empty list gives status 5 and code 100102. Otherwise only the first ad is
         * kept, replacing any earlier videoAd.
         */
        public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> ads) {
            if (ads == null || ads.size() <= 0) {
                status = 5;
                if (callback != null) {
                    callback.onAdFailed(ourBlockId, 100102, "Load failed: return ad list is empty.");
                }
                return;
            }
            videoAd = ads.get(0);
            status = 3;
            reportAction("04");
            if (callback != null) {
                callback.onCacheReady(ourBlockId);
            }
        }
    }
}

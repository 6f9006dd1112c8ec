/*
 * Loads and shows a GDT unified interstitial. preload validates its inputs, records the keys,
 * reports "03" and queues GdtInterstitialAdLoadTask on AsyncExecutor. GdtAdListener turns SDK
 * callbacks into status changes, reports and adapter-listener calls. show records the block id and
 * runs showAd on the main thread. setConfig decides whether a download confirm listener is
 * attached, and the static helpers let the task classes reach the private-path methods.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * Interstitial adapter for GDT. The status values set here are 1 when preload starts, 3 on load, 4
 * when opened and 5 on any failure.
 */
public class GdtInterstitialAd extends AbstractAdAdapter {
    public static final String TAG = Constants.TAG_PREFIX + "GDTVideoInterstitial";

    /**
     * Set only by preload. Each listener callback and failure path checks it for null.
     */
    public InterstitialAdapterListener mCallback;
    public String appKey = "";
    public String thirdBlockId = "";
    /**
     * Written by both preload and show, so callbacks report whichever block id was set last.
     */
    public String ourBlockId = "";
    /**
     * Created once, on the first load, and reused afterwards, so a thirdBlockId that changes after
     * that does not reach it.
     */
    public UnifiedInterstitialAD iad;
    public GdtAdListener adListener;
    public boolean showDownloadConfirm = false;

    /**
     * Turns GDT callbacks into status values, event reports and InterstitialAdapterListener calls. Every
     * callback checks mCallback for null first.
     */
    class GdtAdListener implements UnifiedInterstitialADListener {

        public GdtAdListener() {
        }

        @Override
        public void onADReceive() {
            // 广告加载完成
            Logger.logInfo(TAG, "GDT #onADReceive.");
            status = 3;
            // reportAction sends "04" with a blank block id.
            reportAction("04");
            if (mCallback != null) {
                mCallback.onCacheReady(ourBlockId);
            }
        }

        @Override
        public void onNoAD(AdError error) {
            // 广告预加载失败
            Logger.logError(TAG, "GDT errorcode： " + error.getErrorCode() + "   " + error.getErrorMsg());
            status = 5;
            if (mCallback != null) {
                // For error code 123 with message "x", the text is "code:123   message:x".
                mCallback.onAdFailed(ourBlockId, 100102, "code:" + error.getErrorCode() + "   message:" + error.getErrorMsg());
            }
        }

        @Override
        public void onADOpened() {
            Logger.logInfo(TAG, "GDT #onADOpened.");
            status = 4;
            if (mCallback != null) {
                mCallback.onAdShow(ourBlockId, "GDT");
            }
        }

        @Override
        public void onADExposure() {
            Logger.logInfo(TAG, "GDT #onADExposure.");
            // Exposure only reports "05". The status stays at the 4 set by onADOpened.
            reportAction("05");
        }

        @Override
        public void onADClicked() {
            Logger.logInfo(TAG, "GDT #onADClicked.");
            reportAction("06");
            if (mCallback != null) {
                mCallback.onAdClick(ourBlockId);
            }
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            Logger.logInfo(TAG, "GDT #onADClosed.");
            reportAction("07");
            if (mCallback != null) {
                mCallback.onAdClose(ourBlockId);
            }
        }

        @Override
        public void onVideoCached() {
            // Only logs. The status was already set to 3 by onADReceive.
            Logger.logDebug(TAG, "GDT #onVideoCached.");
        }
    }

    /**
     * The listener and the ad object are reused once they exist, but the video options are applied
     * again on every call before loading.
     */
    public final void loadFullScreenAd(Activity activity) {
        if (adListener == null) {
            adListener = new GdtAdListener();
        }
        if (iad == null) {
            // 创建插屏广告对象
            iad = new UnifiedInterstitialAD(activity, thirdBlockId, adListener);
        }
        //视频播放设置
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(2)
                .setAutoPlayMuted(true) // 自动播放时为静音
                .setEnableDetailPage(true) // 使用插屏视频广告详情页
                .setEnableUserControl(false)
                .build();
        iad.setVideoOption(videoOption);
        iad.setVideoPlayPolicy(2);
        iad.setMinVideoDuration( 5 );
        iad.setMaxVideoDuration( 60 );
        // The download confirm listener is only attached, never removed, so it stays on iad if
        // showDownloadConfirm later becomes false.
        if (showDownloadConfirm) {
            iad.setDownloadConfirmListener(GdtSdkHelper.downloadConfirmListener);
        }
        // 调用 loadFullScreenAD 之后，再调用 showFullScreenAD 才能展示广告
        iad.loadFullScreenAD();

    }

    /**
     * 展示插屏广告
     */
    @Override
    public void show(Activity activity, String slotId, String blockId) {
        Logger.logInfo(TAG, "GDT show: " + slotId + " " + blockId);

        // An empty block id is reported and nothing is shown.
        if (isInvalidParam(this.mCallback, this.ourBlockId, 2, blockId)) {
            return;
        }

        // Recorded after validation, so every later callback and report uses the block id passed
        // to show.
        this.ourBlockId = blockId;

        // Showing runs on the main thread. From any other thread, GdtInterstitialAdShowTask is queued on
        // the activity's UI thread instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showAd(activity);
        } else {
            activity.runOnUiThread(new GdtInterstitialAdShowTask(this, activity));
        }
    }

    /**
     * A missing ad object and any Throwable from the SDK both lead to status 5 and onAdFailed with
     * code 1002.
     */
    public final void showAd(Activity activity) {

        try {
            if (iad != null) {
                int type = iad.getAdPatternType();
                // Pattern type 2 gets a GdtInterstitialMediaListener before showing. Other types
                // are shown without one.
                if (type == 2) {
                    Logger.logDebug(TAG, "当前插屏广告的类型为视频插屏...");
                    iad.setMediaListener(new GdtInterstitialMediaListener(this));
                }
                iad.showFullScreenAD(activity);
            } else {
                status = 5;
                if (this.mCallback != null) {
                    this.mCallback.onAdFailed(this.ourBlockId, 1002, "GDT interstitial object is null.");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            status = 5;
            if (this.mCallback != null) {
                this.mCallback.onAdFailed(this.ourBlockId, 1002, "Unknown error: " + e.getMessage());
            }
        }
    }

    /**
     * 预加载插屏广告
     */
    @Override
    public void preload(Activity activity, String adKey, String placementKey, String appSecret, String blockId,
                        final InterstitialAdapterListener callback) {

        Logger.logInfo(TAG, "preload GDT(FullScreenVideo) : [appKey="
                + adKey + ",blockId=" + placementKey + ",ourBlockId=" + blockId + "]");
        // The callback and block id are stored before validation so that a failed check can report
        // through them.
        this.mCallback = callback;
        this.ourBlockId = blockId;
        // The first failing check returns, which leaves appKey and thirdBlockId holding their
        // earlier values.
        if (isInvalidParam(this.mCallback, this.ourBlockId, 2, blockId)) {
            return;
        }

        if (isInvalidParam(this.mCallback, this.ourBlockId, 1, adKey)) {
            return;
        }

        if (isInvalidParam(this.mCallback, this.ourBlockId, 3, placementKey)) {
            return;
        }

        if (isInvalidActivity(this.mCallback, this.ourBlockId, activity)) {
            return;
        }

        this.appKey = adKey;
        this.thirdBlockId = placementKey;

        // Reporting and setting status 1 happen before the load is queued, so both are in place
        // before any SDK callback can change the status.
        reportAction("03");
        this.status = 1;
        AsyncExecutor.execute(new GdtInterstitialAdLoadTask(this, activity));
    }

    @Override
    public void setConfig(PlatformConfig cfg) {
        super.setConfig(cfg);

        if (cfg != null) {
            String unitType = cfg.getVersionCode();
            // A blank or non-digit unit type leaves showDownloadConfirm unchanged. A digit string
            // too large for int makes parseInt throw.
            if (!StringUtils.isBlank(unitType) && TextUtils.isDigitsOnly(unitType)) {
                // Leading zeros parse away, so "01000" also enables the confirm listener.
                if (Integer.parseInt(unitType) == 1000) {
                    this.showDownloadConfirm = true;
                } else {
                    this.showDownloadConfirm = false;
                }
            }
        }
    }

    /**
     * Requires that setConfig has run, because getConfig() is dereferenced. Ids "03" and "04" are
     * sent with a blank block id, while "06", for example, carries ourBlockId.
     */
    public final void reportAction(String reportId) {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder();
        builder
                .setEventId(reportId)
                .setThirdBlockId(getConfig().getThirdBlockId())
                .setPlatformName(getConfig().getPlatformName())
                .setSdkVersion("4.351.1221");

        builder.setBlockId(!reportId.equals("03") && !reportId.equals("04") ? ourBlockId : "");
        EventReporter.getInstance().reportAsInterstitial(builder);
    }

    @Override
    public boolean isAvailable() {
        // Availability is checked against the application context, not the activity.
        return GdtSdkHelper.isSdkAvailable(AdSdkManager2.appContext);
    }

    /**
     * Static bridges used by the load and show tasks.
     */
    public static String getAppKey(GdtInterstitialAd ad) {
        return ad.appKey;
    }

    public static void loadAd(GdtInterstitialAd ad, Activity activity) {
        ad.loadFullScreenAd(activity);
    }

    public static void showAd(GdtInterstitialAd ad, Activity activity) {
        ad.showAd(activity);
    }
}

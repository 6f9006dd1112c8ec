/*
 * Adapts the GDT unified interstitial SDK to the host's interstitial adapter contract. preload
 * validates its arguments, records the keys, reports event 03, sets status 1 and hands loading to
 * a background task; loadAd then builds the SDK object and requests an ad. GdtInterstitialListener
 * turns SDK callbacks into status changes, further reports and InterstitialAdapterListener calls.
 * show later displays the loaded ad on the UI thread. These paths share the status field,
 * ourBlockId and listener.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GdtInterstitialAdapter extends AbstractAdAdapter {

    public static final String TAG = Constants.TAG_PREFIX + "GDT2Interstitial";

    public UnifiedInterstitialAD interstitialAD;
    public InterstitialAdapterListener listener;
    public GdtInterstitialListener adListener;
    public String appKey = "";
    public String blockId = "";
    public String ourBlockId = "";
    /**
     * Set by setConfig; when true, loadAd attaches the shared download-confirmation listener.
     */
    public boolean showDownloadConfirm = false;

    @Override
    public void show(Activity activity, String thirdPartyPosId, String blockId) {
        Logger.logInfo(TAG, "GDT show: " + thirdPartyPosId + " " + blockId);
        if (this.isInvalidParam(this.listener, this.ourBlockId, 2, blockId)) {
            return;
        }
        ourBlockId = blockId;
        // Keeps showAd on the main thread: it runs directly when already there and is otherwise
        // posted to the activity's UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showAd(activity);
        } else {
            activity.runOnUiThread(new GdtInterstitialShowTask(this, activity));
        }
    }

    @Override
    public void preload(Activity activity, String appKey, String blockId, String appSecret, String ourBlockId, InterstitialAdapterListener listener) {
        Logger.logInfo(TAG, "preload GDT(2.0) : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        this.listener = listener;
        this.ourBlockId = ourBlockId;
        // Short-circuit || stops at the first failed check. listener and ourBlockId are already
        // replaced by then, but appKey and blockId are stored only after every check passes, so a
        // rejected preload keeps their previous values.
        boolean abort = isInvalidParam(this.listener, this.ourBlockId, 2, this.ourBlockId)
                || isInvalidParam(this.listener, this.ourBlockId, 1, appKey)
                || isInvalidParam(this.listener, this.ourBlockId, 3, blockId)
                || isInvalidActivity(this.listener, this.ourBlockId, activity);
        if (abort) {
            return;
        }
        this.appKey = appKey;
        this.blockId = blockId;
        reportEvent("03");
        status = 1;
        BackgroundExecutor.execute(new GdtInterstitialLoadTask(this, activity));
    }

    @Override
    public void setConfig(PlatformConfig config) {
        super.setConfig(config);
        if (config != null) {
            String jsClick = config.getJsClick();
            // Only an all-digit value changes the flag: "1000" turns it on, any other number such
            // as "12" turns it off, and blank or non-numeric input keeps the previous value.
            if (!StringUtils.isBlank(jsClick) && TextUtils.isDigitsOnly(jsClick)) {
                showDownloadConfirm = Integer.parseInt(jsClick) == 1000;
            }
        }
    }

    /**
     * The SDK listener and ad object are created once and then reused, so the blockId in effect on
     * the first load stays bound to the ad object. Video playback settings and the 5 to 60 second
     * duration range are applied again before every loadAD.
     */
    public final void loadAd(Activity activity) {
        if (adListener == null) {
            adListener = new GdtInterstitialListener();
        }
        if (this.interstitialAD == null) {
            this.interstitialAD = new UnifiedInterstitialAD(activity, blockId, adListener);
        }
        // 下面控制视频相关设置，非视频相关参数，请在ad加载前进行设置
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .setEnableDetailPage(true)
                .setEnableUserControl(false)
                .build();
        this.interstitialAD.setVideoOption(option);
        this.interstitialAD.setMinVideoDuration(5);
        this.interstitialAD.setMaxVideoDuration(60);// 视频最大时长
        // 下载类广告展示前二次确认弹窗的配置
        if (showDownloadConfirm) {
            this.interstitialAD.setDownloadConfirmListener(GdtSdkHelper.downloadConfirmListener);
        }
        // 拉取广告
        this.interstitialAD.loadAD();
    }

    /**
     * Sends an interstitial (type 2) report carrying this adapter's third-party ids and a fixed
     * SDK version string.
     */
    public final void reportEvent(String eventName) {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder()
                .setEventName(eventName)
                .setTppId(getConfig().getTppId())
                .setApId(getConfig().getApId())
                .setApsv("4.351.1221");
        String posId = "";
        // Events 03 and 04 go out with an empty placement, which setPosId turns into "-1" so that
        // sendEvent omits posId; every other event carries ourBlockId.
        if (!(eventName.equals("04")
                || eventName.equals("03"))) {
            posId = ourBlockId;
        }
        builder.setPosId(posId);
        EventReporter.getInstance().reportAsInterstitial(builder);
    }

    /**
     * Each callback sets status where it applies (3 on receive, 5 on no ad, 4 on open) and checks
     * listener for null before forwarding.
     */
    class GdtInterstitialListener implements UnifiedInterstitialADListener {
        public GdtInterstitialListener() {
        }

        @Override
        public void onADReceive() {
            Logger.logInfo(GdtInterstitialAdapter.TAG, "GDT #onADReceive.");
            status = 3;
            reportEvent("04");
            if (listener != null) {
                listener.onCacheReady(ourBlockId);
            }
        }

        @Override
        public void onVideoCached() {
            Logger.logDebug(GdtInterstitialAdapter.TAG, "GDT #onVideoCached.");
        }

        @Override
        public void onADLeftApplication() {
        }

        @Override
        public void onNoAD(AdError error) {
            Logger.logError(GdtInterstitialAdapter.TAG, "GDT errorcode： " + error.getErrorCode() + "   " + error.getErrorMsg());
            status = 5;
            if (listener != null) {
                // SDK failures are forwarded under code 100102, with the SDK's own code and
                // message kept in the text.
                listener.onAdFailed(ourBlockId, 100102, "code:" + error.getErrorCode() + "   message:" + error.getErrorMsg());
            }
        }

        @Override
        public void onADExposure() {
            Logger.logInfo(GdtInterstitialAdapter.TAG, "GDT #onADExposure.");
            reportEvent("05");
        }

        @Override
        public void onADClicked() {
            Logger.logInfo(GdtInterstitialAdapter.TAG, "GDT #onADClicked.");
            reportEvent("06");
            if (listener != null) {
                listener.onAdClick(ourBlockId);
            }
        }

        @Override
        public void onADClosed() {
            Logger.logInfo(GdtInterstitialAdapter.TAG, "GDT #onADClosed.");
            reportEvent("07");
            if (listener != null) {
                listener.onAdClose(ourBlockId);
            }
        }

        /**
         * Status 4 is set on open; exposure, reported as 05, arrives through a separate callback.
         */
        @Override
        public void onADOpened() {
            Logger.logInfo(GdtInterstitialAdapter.TAG, "GDT #onADOpened.");
            status = 4;
            if (listener != null) {
                listener.onAdShow(ourBlockId, "GDT");
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return GdtSdkHelper.isSdkAvailable(AdSdkManager2.appContext);
    }

    /**
     * Only pattern type 2, which the log marks as a video interstitial, gets a media listener
     * before show. A missing ad object or any Throwable from the SDK sets status 5 and reports
     * code 1002 instead of propagating.
     */
    public final void showAd(Activity activity) {
        try {
            if (this.interstitialAD != null) {
                if (this.interstitialAD.getAdPatternType() == 2) {
                    Logger.logDebug(TAG, "当前插屏广告的类型为视频插屏...");
                    //  视频插屏广告播放回调接口
                    this.interstitialAD.setMediaListener(new GdtInterstitialMediaListener(this));
                }
                this.interstitialAD.show();
            } else {
                status = 5;
                if (this.listener != null) {
                    this.listener.onAdFailed(ourBlockId, 1002, "GDT interstitial object is null.");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            status = 5;
            if (this.listener != null) {
                this.listener.onAdFailed(ourBlockId, 1002, "Unknown error: " + e.getMessage());
            }
        }
    }
}

/*
 * Wraps the GDT SplashAD as an AdPlatform. load checks its arguments, stores them, sets state 1,
 * reports "03" and posts GdtSplashLoadTask to the main thread. show posts ShowSplashTask the same
 * way. The GdtSplashListener made in the constructor receives the SDK callbacks, reaches this
 * object through the static accessors, reports events and forwards results to the stored
 * AdsEventListener. Every failure goes through reportFailure, which sets state 5 and notifies that
 * listener.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

public class GdtSplashAd extends AdPlatform {

    public static final String TAG = Constants.TAG_PREFIX + "GDTSplash";

    public AdsEventListener callback;
    //开屏广告中必需的上下文
    public Activity activity;
    //开屏广告控件
    public SplashAD splashAd;
    public String appKey = "";
    //优量汇的广告id
    public String thirdBlockId = "";
    //我们自己的广告id
    public String ourBlockId = "";
    // 主线程handler
    public Handler handler = new Handler(Looper.getMainLooper());
    // 平台类型为1000时加载成功后设置下载确认监听
    public boolean showDownloadConfirm = false;
    //广告空间的回调监听器
    public SplashADListener splashListener;

    public GdtSplashAd() {
        // The listener is created once per instance, so later loads on this object reuse the same
        // listener and owner.
        splashListener = new GdtSplashListener(this);
    }

    /**
     * These static accessors let companion classes such as GdtSplashListener read fields and call
     * the reporting methods through a given instance.
     */
    public static Activity getActivity(GdtSplashAd ad) {
        return ad.activity;
    }

    public static SplashAD setSplashAd(GdtSplashAd ad, SplashAD splashAd) {
        ad.splashAd = splashAd;
        return splashAd;
    }

    public static void reportEvent(GdtSplashAd ad, String event) {
        ad.reportEvent(event);
    }

    public static void reportFailure(GdtSplashAd ad, String ourBlockId, int errorCode, String errorMsg) {
        ad.reportFailure(ourBlockId, errorCode, errorMsg);
    }

    public static String getAppKey(GdtSplashAd ad) {
        return ad.appKey;
    }

    public static boolean shouldConfirmDownload(GdtSplashAd ad) {
        return ad.showDownloadConfirm;
    }

    public static SplashAD getSplashAd(GdtSplashAd ad) {
        return ad.splashAd;
    }

    public static String getThirdBlockId(GdtSplashAd ad) {
        return ad.thirdBlockId;
    }

    public static SplashADListener getSplashListener(GdtSplashAd ad) {
        return ad.splashListener;
    }

    public static AdsEventListener getCallback(GdtSplashAd ad) {
        return ad.callback;
    }

    public static String getTag() {
        return TAG;
    }

    public static String getOurBlockId(GdtSplashAd ad) {
        return ad.ourBlockId;
    }

    @Override
    public void onResumeAfterClosed() {
        // Reports "07", the same event onADDismissed sends.
        reportEvent("07");
    }

    @Override
    public void show(ViewGroup container, String platformId, String blockId) {
        // platformId is not used; only the container and blockId are handed to the posted task.
        handler.post(new ShowSplashTask(this, container, blockId));
    }

    /**
     * 请求广告前调用，用来检查参数是否正确
     *
     * @param activity    上下文
     * @param appKey      appKey
     * @param thirdBlockId 优量汇广告id
     * @param ourBlockId   我们自己的广告id
     */
    public final boolean checkParams(Activity activity, String appKey, String thirdBlockId, String ourBlockId) {
        // The checks run in order, and the first one that fails sets the message. For example, a
        // null activity with an empty appKey gives "Activity is null".
        String errorMsg = "";
        if (activity == null) {
            errorMsg = "Activity is null";
        } else if (TextUtils.isEmpty(appKey)) {
            errorMsg = "appKey is null";
        } else if (TextUtils.isEmpty(thirdBlockId)) {
            errorMsg = "thirdBlockId is null";
        } else if (TextUtils.isEmpty(ourBlockId)) {
            errorMsg = "The param ourBlockId is error.";
            Logger.logWarn(TAG, "The param ourBlockId is empty.");
        } else {
            return true;
        }
        // Every failed check reports code 10002 through reportFailure, which also sets state to 5.
        reportFailure(ourBlockId, 10002, errorMsg);
        return false;
    }

    @Override
    public void load(Activity activity, String appKey, String appId, String thirdBlockId, String blockId, AdsEventListener adLoadCallback) {
        // The callback and ourBlockId are stored before validation so that a failure from
        // checkParams reaches the caller's listener. A null blockId becomes "".
        this.callback = adLoadCallback;
        this.ourBlockId = blockId != null ? blockId : "";
        Logger.logInfo(TAG, "GDTSplash preload: [appKey=" + appKey + ",thirdBlockId=" + thirdBlockId + "]");
        if (!checkParams(activity, appKey, thirdBlockId, blockId)) {
            return;
        }
        // container is the inherited field. When it is null the load stops with the same code
        // 10002.
        if (container == null) {
            reportFailure(blockId, 10002, "Ad container is null. [The current activity may be destroyed.]");
            return;
        }
        // These fields are assigned only after every check passes, so a failed load leaves the
        // earlier values in place.
        this.activity = activity;
        this.appKey = appKey;
        this.thirdBlockId = thirdBlockId;
        this.ourBlockId = blockId != null ? blockId : "";
        state = 1;
        reportEvent("03");
        //开始加载开屏广告
        handler.post(new GdtSplashLoadTask(this));
    }

    @Override
    public void setConfig(PlatformConfig p) {
        super.setConfig(p);
        if (p != null) {
            String typeId = p.getTypeId();
            if (!StringUtils.isBlank(typeId) && TextUtils.isDigitsOnly(typeId)) {
                // The flag changes only for a non-blank, all-digit typeId. "1000" sets it true and
                // "7" sets it false, while a blank value or "10a" keeps the previous value.
                showDownloadConfirm = Integer.parseInt(typeId) == 1000;
            }
        }
    }

    /**
     * 发送事件上报的方法
     */
    public final void reportEvent(String event) {
        // Each report carries the platform and platform block ids from the platform config, an
        // empty apsv, and ourBlockId as the position id.
        EventReporter.ReportBuilder report = new EventReporter.ReportBuilder()
            .setEventName(event)
            .setTppId(getPlatformConfig().getPlatformId())
            .setApId(getPlatformConfig().getPlatformBlockId())
            .setApsv("")
            .setPosId(ourBlockId);
        EventReporter.getInstance().reportSplashEvent(report);
    }

    /**
     * 上报失败
     */
    public final void reportFailure(String ourBlockId, int errorCode, String errorMsg) {
        // The state is set to 5 even when no callback is registered.
        state = 5;
        if (callback != null) {
          callback.onAdsFailure(ourBlockId, errorCode, errorMsg);
        }
    }


    @Override
    public boolean isAvailable() {
        // Availability depends only on the GDT SDK check against the application context, not on
        // whether an ad has loaded.
        return GdtSdkHelper.isSdkAvailable(AdSdkManager2.appContext);
    }
}

/*
 * Adapter that requests and shows a Toutiao express interaction (interstitial) ad. preload checks
 * its inputs, works out the template size from the configured size type, reports event "03", sets
 * status 1 and posts ToutiaoLoadTask to the UI thread. The SDK objects reach this adapter through
 * the static setters. loadExpressAd then sends the slot request to InterstitialLoadListener, and
 * bindExpressAdListeners wires the interaction and download listeners onto the loaded ad. show
 * posts TtInteractionShowTask. reportEvent attaches the configured ids to each event.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class ToutiaoInterstitialAdapter extends AbstractAdAdapter {
    public static final String TAG = Constants.TAG_PREFIX + "ToutiaoInterstitial";
    public TTAdManager adManager;
    public TTAdNative adNative;
    public Context appContext;
    public String blockId = "";
    public InterstitialAdapterListener callback;
    public TTNativeExpressAd expressAd;
    public long loadTime;

    public String appKey = "";
    public String ourBlockId = "";

    public int adWidth;
    public int adHeight;

    /**
     * Static accessors let the load, show and listener classes read and set this adapter's SDK
     * objects, timing and callback.
     */
    public static long setLoadTime(ToutiaoInterstitialAdapter adapter, long loadTime) {
        adapter.loadTime = loadTime;
        return loadTime;
    }

    public static Context getAppContext(ToutiaoInterstitialAdapter adapter) {
        return adapter.appContext;
    }

    public static TTAdManager setAdManager(ToutiaoInterstitialAdapter adapter, TTAdManager adManager) {
        adapter.adManager = adManager;
        return adManager;
    }

    public static TTAdNative setAdNative(ToutiaoInterstitialAdapter adapter, TTAdNative adNative) {
        adapter.adNative = adNative;
        return adNative;
    }

    public static TTNativeExpressAd setExpressAd(ToutiaoInterstitialAdapter adapter, TTNativeExpressAd expressAd) {
        adapter.expressAd = expressAd;
        return expressAd;
    }

    public static void reportEvent(ToutiaoInterstitialAdapter adapter, String eventName) {
        adapter.reportEvent(eventName);
    }

    public static TTAdManager getAdManager(ToutiaoInterstitialAdapter adapter) {
        return adapter.adManager;
    }

    public static void bindExpressAdListeners(ToutiaoInterstitialAdapter adapter, TTNativeExpressAd ad) {
        adapter.bindExpressAdListeners(ad);
    }

    public static void loadExpressAd(ToutiaoInterstitialAdapter adapter) {
        adapter.loadExpressAd();
    }

    public static InterstitialAdapterListener getCallback(ToutiaoInterstitialAdapter adapter) {
        return adapter.callback;
    }

    public static String getLogTag() {
        return TAG;
    }

    public static String getOurBlockId(ToutiaoInterstitialAdapter adapter) {
        return adapter.ourBlockId;
    }

    public static TTNativeExpressAd getExpressAd(ToutiaoInterstitialAdapter adapter) {
        return adapter.expressAd;
    }

    public static long getLoadTime(ToutiaoInterstitialAdapter adapter) {
        return adapter.loadTime;
    }

    @Override
    public void preload(Activity activity, String appKey, String blockId, String appSecret, String ourBlockId, InterstitialAdapterListener callback) {
        Logger.info(TAG, "preload Toutiao2.0 : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");

        // The callback and block id are stored before validation so a failing check can report
        // through them.
        this.callback = callback;
        this.ourBlockId = ourBlockId;
        // 检测参数
        if (isInvalidParam(this.callback, this.ourBlockId, 2, ourBlockId)
                || isInvalidParam(this.callback, this.ourBlockId, 1, appKey)
                || isInvalidParam(this.callback, this.ourBlockId, 3, blockId)
                || isInvalidActivity(this.callback, this.ourBlockId, activity)) {
            return;
        }

        this.callback = callback;
        this.appContext = activity.getApplicationContext();
        this.blockId = blockId;
        this.appKey = appKey;

        // 按尺寸类型计算模板广告的宽高
        String sizeType = getConfig().getSizeType();
        // Size type "1" is a square at 88% of the screen height in landscape, or of the width
        // otherwise. For example, a 1080-wide portrait screen gives 950 by 950.
        if ("1".equals(sizeType)) {
            adWidth = (int) ((HashUtil.isLandscape(activity) ? HashUtil.getScreenHeight(activity) : HashUtil.getScreenWidth(activity)) * 0.88f);
            adHeight = (int) (1.0f * adWidth);
        } else if ("2".equals(sizeType)) {
            adWidth = (int) ((HashUtil.isLandscape(activity) ? HashUtil.getScreenHeight(activity) * 0.5f : HashUtil.getScreenWidth(activity) * 0.72f));
            adHeight = (int) (3 * adWidth / 2.0f);
        } else if ("3".equals(sizeType)) {
            adWidth = (int) ((HashUtil.isLandscape(activity) ? HashUtil.getScreenHeight(activity) : HashUtil.getScreenWidth(activity)) * 0.88f);
            adHeight = (int) (2.0f * adWidth / 3.0f);
        } else {
            // Any other or missing size type falls back to a fixed 320 by 480.
            adWidth = 320;
            adHeight = 480;
        }

        reportEvent("03");
        // Status 1 is set before the load task is posted, so it holds while the request is
        // pending.
        status = 1;
        activity.runOnUiThread(new ToutiaoLoadTask(this, appKey, activity));
    }

    public final void bindExpressAdListeners(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new InterstitialInteractionListener(this));
        
        // Every ad gets the interaction listener, but only interaction type 4 also gets a download
        // listener.
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new InterstitialDownloadListener(this));
    }
    
    public final void reportEvent(String eventName) {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder()
                .setEventType(eventName)
                .setAppId(getConfig().getAppId())
                .setTppId(getConfig().getTppId())
                .setSdkVersion("3.6.1.0");
        // Events "03" and "04" are sent with an empty block id; every other event carries the
        // current ourBlockId.
        builder.setOurBlockId(!eventName.equals("03") && !eventName.equals("04") ? ourBlockId : "");
        EventReporter.getInstance().reportInterstitial(builder);
    }

    @Override
    public boolean isAvailable() {
        return ToutiaoSdkManager.isAvailable();
    }

    @Override
    public void show(Activity activity, String thirdPartyPosId, String ourBlockId) {
        Logger.info(TAG, "Toutiao2.0 show: " + ourBlockId + ", AD instance " + expressAd);
        
        // The incoming id is checked while the stored id is still the old one, so a failure is
        // reported under the previous id.
        if (isInvalidParam(callback, this.ourBlockId, 2, ourBlockId)) {
            return;
        }
        // The ourBlockId passed to show() replaces the field, so events and callbacks after show()
        // are reported under it.
        this.ourBlockId = ourBlockId;

        activity.runOnUiThread(new TtInteractionShowTask(this, activity, ourBlockId));
    }

    /**
     * Depends on adNative having been set through setAdNative and on the size from preload. It
     * asks for one ad at adWidth by adHeight.
     */
    public final void loadExpressAd() {
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(blockId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adWidth, adHeight)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("user123")
                .build();

        adNative.loadInteractionExpressAd(slot, new InterstitialLoadListener(this));
    }
}

/*
 * Starts one load of template-rendered native ads from the Toutiao SDK. loadAd checks the slot,
 * app key and third-party block id, keeps the activity weakly, sets status 1 and reports event
 * "03". It then sizes the request and hands a TouTiaoExpressAdListener to the SDK, and that
 * listener later sets the final status and delivers ads or errors to the same AdEventListener.
 * Each failure path here sets status 5 and, if a listener exists, sends it an AdEvent carrying a
 * PlatformError.
 */
package com.meizu.comm.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.meizu.ads.AdSlot;
import com.meizu.ads.nativead2.ExpressNativeAd;

import java.lang.ref.WeakReference;

public class ExpressTTNativeAdAdapter extends BaseExpressNativeAd<ExpressNativeAd> {

    public static final String TAG = Constants.TAG_PREFIX + "ExpressTTNativeAdAdapter";

    /**
     * Weak so this adapter does not keep the activity alive; getActivity returns null once it has
     * been collected.
     */
    public WeakReference<Activity> activityRef;

    public static String getTag() {
        return TAG;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void loadAd(Activity context, AdSlot slot) {
        super.loadAd(context, slot);

        Logger.info(TAG, "[TouTiao] Start to load express native ad: AppKey=" + getAppKey() + "， TPBlockId=" + getThirdBlockId());
        AdEventListener listener = getEventListener();
        // Checked after super.loadAd and the log line, so the base class has already seen the slot
        // even when the request is rejected here.
        if (slot == null || TextUtils.isEmpty(getAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            Logger.warn("NullParams : [appKey=" + getAppKey() + "thirdBlockId=" + getThirdBlockId() + "]");
            setStatus(5);
            if (listener != null) {
                listener.onEvent(new AdEvent(-1, new PlatformError(4001, "Invalid arguments.")));
            }
            return;
        }

        activityRef = new WeakReference<>(context);

        setBlockId(slot.getBlockId());

        setStatus(1);
        reportEvent("03");

        Logger.info(TAG, String.format("[TouTiao] Express native view accepted width is %f, height is %f", slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight()));

        // Worked example: an accepted size of 0 x -2 is sent to the SDK as screen width x 0; any
        // other width or height passes through unchanged.
        float accepedWidth = slot.getExpressViewAcceptedWidth();
        float accepedHeight = slot.getExpressViewAcceptedHeight();
        // 期望宽度为 -1 或 0 时，改用屏幕宽度
        if (accepedWidth == -1.0F || accepedWidth == 0.0F) {
            accepedWidth = HashUtil.getScreenWidth(context);
        }
        // 期望高度为 -2 时，高度置 0
        if (accepedHeight == -2.0F) {
            accepedHeight = 0;
        }

        // 获取Toutiao作广告获取逻辑接口
        String providerName = AppKeyResolver.getAppKey(context);
        // A null manager means the SDK could not be obtained for this app key; that path reports
        // event type 2 rather than the -1 used for bad arguments.
        TTAdManager mgr = ToutiaoSdkManager.getAdManager(getAppKey(), providerName, context);
        if (mgr != null) {

            TTAdNative ttAdNative = mgr.createAdNative(context);
            // 创建广告组件构建实例
            com.bytedance.sdk.openadsdk.AdSlot adSlot = new com.bytedance.sdk.openadsdk.AdSlot.Builder()
                    .setCodeId(getThirdBlockId())
                    .setSupportDeepLink(true)
                    .setAdCount(slot.getAdCount())
                    .setExpressViewAcceptedSize(accepedWidth, accepedHeight)
                    .build();

            // 请求Toutiao SDK 创建广告操作
            ttAdNative.loadNativeExpressAd(adSlot, new TouTiaoExpressAdListener(this, listener));
        } else {
            Logger.error(TAG, "Toutiao2.0: Ad platform is not available.");
            setStatus(5);
            if (listener != null) {
                listener.onEvent(new AdEvent(2, new PlatformError(100101, "Create third-party ad instance failed.")));
            }
        }

    }

    @Override
    public boolean isSupported() {
        return ToutiaoSdkManager.isAvailable();
    }

    @Override
    public boolean isAvailable() {
        return ToutiaoSdkManager.isAvailable();
    }

    @Override
    public String getSdkVersion() {
        return "3.6.1.0";
    }

    /**
     * <p><b>WARNING:</b></p>
     * The method is possible to return null.
     *
     * @return the context.
     */
    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }
}

/*
 * Loads express native ads from the Mintegral SDK for one platform config. loadAd checks the app
 * key and the third-party block id, marks the platform as loading with status 1, reports event
 * "03" and starts SDK initialization through MintegralSdkHelper, passing a MintegralLoadCallback
 * that receives the outcome. The native handler is supplied through the static setter.
 * registerView and unregisterView go through that handler and keep registeredCampaigns in step,
 * and preloadAd asks the SDK to fetch further ads.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.meizu.ads.AdSlot;
import com.meizu.ads.nativead2.ExpressNativeAd;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MtgNativeHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MintegralExpressNativeAdAdapter extends BaseExpressNativeAd<ExpressNativeAd> {
    public static final String TAG = Constants.TAG_PREFIX + "ExpressMintegralNativeAdAdapter";
    /**
     * A boxed 3, passed as the ad_num property of the preload request.
     */
    public static final Object AD_COUNT = 3;

    /**
     * Held weakly so the adapter does not keep a finished activity alive; getActivity returns null
     * once the activity is collected.
     */
    public WeakReference<Activity> activityRef;
    public MtgNativeHandler nativeHandler;
    /**
     * Campaigns whose views are registered and not yet shown, oldest first.
     */
    public final LinkedList<Campaign> registeredCampaigns = new LinkedList<>();

    public static String getTag() {
        return TAG;
    }

    public static Object getAdCount() {
        return AD_COUNT;
    }

    /**
     * Static pass-throughs that let other classes in the package set and read the native handler.
     */
    public static void setNativeHandler(MintegralExpressNativeAdAdapter adapter, MtgNativeHandler handler) {
        adapter.setNativeHandler(handler);
    }

    public static MtgNativeHandler getNativeHandler(MintegralExpressNativeAdAdapter adapter) {
        return adapter.nativeHandler;
    }

    /**
     * After a load, a platform of the general (weighted) list preloads its next ads.
     */
    public static void onLoadFinished(MintegralExpressNativeAdAdapter adapter) {
        if (adapter.preloaded) {
            adapter.preloadAd();
        }
    }

    /**
     * The template of the views, from the platform's extras in the config; null when none is set.
     */
    public CampaignInfo getCampaignInfo() {
        if (platformConfig == null || TextUtils.isEmpty(platformConfig.getExtras())) {
            return null;
        }
        // The whole extras string is used as the template id.
        return new CampaignInfo(platformConfig.getExtras());
    }

    public void onDestroy(Campaign campaign) {
        registeredCampaigns.remove(campaign);
        removeInteractionListener(campaign);
    }

    public static class CampaignInfo {
        public final String templateId;

        public CampaignInfo(String templateId) {
            this.templateId = templateId;
        }

        public String getTemplateId() {
            return templateId;
        }
    }

    @Override
    public boolean isAvailable() {
        return MintegralSdkHelper.isSdkAvailable();
    }

    @Override
    public void loadAd(Activity activity, AdSlot adSlot) {
        super.loadAd(activity, adSlot);

        Logger.info(TAG, "[Mintegral] Start to load express native ad: AppKey=" + getAppKey() + "， TPBlockId=" + getThirdBlockId());
        AdEventListener listener = getEventListener();

        // Invalid input sets status 5, which the processor's isPlatformReady treats as loadable,
        // and reports an event of type -1 with error 4001, so the round counts it as a failure.
        if(adSlot == null || TextUtils.isEmpty(getAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            Logger.error("NullParams : [appKey=" + getAppKey() + "thirdBlockId=" + getThirdBlockId() + "]");
            setStatus(5);
            if(listener != null) {
                listener.onEvent(new AdEvent(-1, new PlatformError(4001, "Invalid arguments.")));
            }
            return;
        }

        this.activityRef = new WeakReference<>(activity);
        // 1.保存广告位ID, 用以下发广告通知
        setBlockId(adSlot.getBlockId());

        // 2.广告准备中，无法进行二次请求
        setStatus(1);

        // 3.数据归档
        reportEvent("03");

        // 4.开始初始化并加载广告
        MintegralSdkHelper.getInstance().init(activity, getAppKey(), getAppSecret(), new MintegralLoadCallback(this, activity, listener));
    }

    @Override
    public String getSdkVersion() {
        return "10.9.02";
    }

    public void unregisterView(View view, Campaign campaign) {
        if (nativeHandler != null) {
            // Without a handler nothing is unregistered, and the campaign stays in
            // registeredCampaigns.
            nativeHandler.unregisterView(view, campaign);
            registeredCampaigns.remove(campaign);
        }
    }

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public boolean registerView(View view, List<View> views, Campaign campaign) {
        try {
            if (nativeHandler != null) {
                // The campaign is recorded only after the SDK call returns; a missing handler or
                // any Throwable from the SDK gives false.
                nativeHandler.registerView(view, views, campaign);
                registeredCampaigns.add(campaign);
                return true;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    // 预加载 Mintegral 原生广告
    public final void preloadAd() {
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        Map<String,Object> properties = new HashMap<>();
        // Fixed request properties: layout type 0, the third-party block id as unit id, 3 ads,
        // 720x480 video and video support on.
        properties.put("layout_type", 0);
        properties.put("unit_id", getThirdBlockId());
        properties.put("ad_num", AD_COUNT);
        properties.put("native_video_width", 720);
        properties.put("native_video_height", 480);
        properties.put("videoSupport", true);
        sdk.preload(properties);
    }

    void setNativeHandler(MtgNativeHandler nativeHandler) {
        this.nativeHandler = nativeHandler;
    }
}

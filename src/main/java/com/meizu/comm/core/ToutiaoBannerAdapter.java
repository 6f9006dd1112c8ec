/*
 * Adapts the Toutiao (Pangle) native express SDK to show banners. load checks the keys, resolves
 * the SDK app id and queues a PlatformBannerLoadTask on the container. That task reaches the
 * adapter's state through the static accessors here and can use measureView and createAdSlot to
 * size the request. The inner listener takes the first returned ad, wires its interaction and
 * download listeners and renders it. show only proceeds once status is 11 and an ad is held.
 * Removal and destroy report close event "07" and set status 16.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class ToutiaoBannerAdapter extends BaseAd {
    public static final String LOG_TAG = Constants.TAG_PREFIX + ToutiaoBannerAdapter.class.getSimpleName();

    public TTAdManager ttAdManager;
    public TTAdNative ttAdNative;
    public TTNativeExpressAd expressAd;
    public View bannerView;
    /**
     * Volatile, so the view-removal helpers running on other threads see the flag set by
     * removeBannerViews or setRemoved.
     */
    public volatile boolean removed;
    public int viewWidth;
    public int viewHeight;
    public String sdkAppId;
    /**
     * Time in milliseconds of the last successful ad response.
     */
    public long lastLoadTime;

    public ToutiaoBannerAdapter() {
    }

    @Override
    public void load(@NonNull Activity activity) {
        if (!TextUtils.isEmpty(this.getAppKey()) && !TextUtils.isEmpty(this.getThirdBlockId())) {
            Logger.debug(LOG_TAG, String.format("[Toutiao] Load banner ad tpAppKey=%s, tpBlockId=%s", this.getAppKey(), this.getThirdBlockId()));
            this.setStatus(10);
            // The SDK app id is looked up once and cached for the life of the adapter.
            if (StringUtils.isEmpty(this.sdkAppId)) {
                this.sdkAppId = AppKeyResolver.getAppKey(activity);
            }

            Logger.verbose("TT Start time : " + System.nanoTime());
            ViewGroup container = this.getListener().getContainer();
            // The load task is posted to the container's message queue instead of running inline,
            // so it runs later on that container's thread, where its size can be read.
            container.post(new PlatformBannerLoadTask(this, container, activity));
        } else {
            String error = "NullParams : [appKey=" + this.getAppKey() + "thirdBlockId=" + this.getThirdBlockId() + "]";
            Logger.warn(error);
            // Missing keys are reported as status 12, the same code the SDK error path below uses.
            this.reportStatus(12, error);
        }
    }

    public final void measureView(ViewGroup container) {
        // Sizes are converted from pixels to dp because the ad slot takes its accepted size in dp.
        this.viewWidth = DensityUtil.px2dp(container.getContext(), container.getWidth());
        this.viewHeight = DensityUtil.px2dp(container.getContext(), container.getHeight());
        // An unmeasured width falls back to 320 dp, and a measured width is capped at the screen
        // width in dp. For example, a 1200 px container at density 3 gives 400 dp, which becomes
        // 360 on a 360 dp screen.
        if (this.viewWidth <= 0) {
            this.viewWidth = 320;
        } else {
            int screenWidth = (int) HashUtil.getScreenWidthDp(container.getContext());
            if (this.viewWidth > screenWidth) {
                this.viewWidth = screenWidth;
            }
        }

        if (this.viewHeight <= 0) {
            // An unmeasured height falls back to 50 dp.
            this.viewHeight = 50;
        }

    }

    @Override
    public void show(@NonNull final ViewGroup container, @NonNull final Activity activity) {
        // Status 11 together with a held ad means the ad is ready. Anything else is reported as
        // status 14 and nothing is shown.
        if (this.getStatus() == 11 && this.expressAd != null) {
            Logger.debug(LOG_TAG, String.format("[Toutiao] Show banner ad tpAppKey=%s, tpBlockId=%s", this.getAppKey(), this.getThirdBlockId()));
            AsyncExecutor.post(new DislikeTask(this, activity, container));
        } else {
            String error = "AD is no ready, but call show";
            Logger.warn(LOG_TAG, error);
            this.reportStatus(14, error);
        }

    }

    public final void setupInteraction(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new BannerInteractionListener(this));
        // Interaction type 4 gets a download listener as well. Other types get only the
        // interaction listener.
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new BannerDownloadListener(this));
        }
    }

    @Override
    public boolean isAvailable() {
        return ToutiaoSdkManager.isAvailable();
    }

    public static void measureView(ToutiaoBannerAdapter owner, ViewGroup container) {
        owner.measureView(container);
    }

    public static int getViewWidth(ToutiaoBannerAdapter owner) {
        return owner.viewWidth;
    }

    public static int getViewHeight(ToutiaoBannerAdapter owner) {
        return owner.viewHeight;
    }

    public static String getTag() {
        return LOG_TAG;
    }

    public static String getSdkAppId(ToutiaoBannerAdapter owner) {
        return owner.sdkAppId;
    }

    public static void setAdManager(ToutiaoBannerAdapter owner, TTAdManager adManager) {
        owner.ttAdManager = adManager;
    }

    public static TTAdManager getAdManager(ToutiaoBannerAdapter owner) {
        return owner.ttAdManager;
    }

    public static void setAdNative(ToutiaoBannerAdapter owner, TTAdNative adNative) {
        owner.ttAdNative = adNative;
    }

    public static TTAdNative getAdNative(ToutiaoBannerAdapter owner) {
        return owner.ttAdNative;
    }

    public static AdSlot buildAdSlot(ToutiaoBannerAdapter owner) {
        return owner.createAdSlot();
    }

    public static View getBannerView(ToutiaoBannerAdapter owner) {
        return owner.bannerView;
    }

    public static TTNativeExpressAd getExpressAd(ToutiaoBannerAdapter owner) {
        return owner.expressAd;
    }

    public static void setRemoved(ToutiaoBannerAdapter owner, boolean removed) {
        owner.removed = removed;
    }

    /**
     * The removed flag makes this run once: later calls do not clear the container or report the
     * close again.
     */
    public final void removeBannerViews(@NonNull ViewGroup container) {
        if (!this.removed) {
            this.removed = true;
            container.removeAllViews();
            this.reportAd("07");
            this.setStatus(16);
        }
    }

    @Override
    public String getPlatformName() {
        return "Toutiao";
    }

    @Override
    public String getSdkVersion() {
        return "3.6.1.0";
    }

    @Override
    public void onDestroy() {
        if (this.expressAd != null) {
            this.expressAd.destroy();
        }

        this.reportAd("07");
        this.setStatus(16);
    }

    public final AdSlot createAdSlot() {
        // The accepted size comes from viewWidth and viewHeight, so measureView has to run first,
        // or the slot asks for 0 by 0. Only one ad is requested.
        return new AdSlot.Builder().setCodeId(this.getThirdBlockId()).setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(this.viewWidth, this.viewHeight).setImageAcceptedSize(640, 320).setUserID("user123").build();
    }

    class ToutiaoAdListener implements TTAdNative.NativeExpressAdListener {

        public ToutiaoAdListener() {
        }

        @Override
        public void onError(int code, String message) {
            // 40018 gets an extra log line about a package name mismatch before the usual status
            // 12 report.
            if (code == 40018) {
                Log.e("mz_mob_tag", "Toutiao: The package names do not match." + message);
            }

            Logger.warn(ToutiaoBannerAdapter.LOG_TAG, "onError, errorCode " + code + ", msg " + message);
            ToutiaoBannerAdapter.this.reportStatus(12, message);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            Logger.debug(ToutiaoBannerAdapter.LOG_TAG, "#onNativeExpressAdLoad " + ads);
            if (ads != null && ads.size() != 0) {
                // Only the first ad is used, even if more are returned.
                ToutiaoBannerAdapter.this.expressAd = ads.get(0);
                // The carousel interval comes from the adapter's valid timeout.
                ToutiaoBannerAdapter.this.expressAd.setSlideIntervalTime(ToutiaoBannerAdapter.this.getValidTimeout());
                // Listeners are attached before render so that render callbacks are not missed.
                ToutiaoBannerAdapter.this.setupInteraction(ToutiaoBannerAdapter.this.expressAd);
                ToutiaoBannerAdapter.this.lastLoadTime = System.currentTimeMillis();
                ToutiaoBannerAdapter.this.expressAd.render();
            } else {
                // An empty or null list counts as a load failure with status 12.
                ToutiaoBannerAdapter.this.reportStatus(12, "Ad loadAd method is invoked, but ad data list is empty.");
            }

        }
    }
}

/*
 * Adapter that loads a Mintegral banner into a host container and shows it. load checks the keys,
 * reports the request, registers lifecycle callbacks and hands the container to MintegralInitTask
 * on AsyncExecutor. The size measuring, banner creation and release are also reachable through
 * static wrappers, so other classes can drive those steps on this adapter. show attaches the
 * banner only once the status has reached 11. releaseBanner, also run from onDestroy, detaches and
 * frees the view and records status 16.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mintegral.msdk.out.BannerSize;
import com.mintegral.msdk.out.MTGBannerView;

import java.util.concurrent.TimeUnit;

public class MintegralBannerAdapter extends BaseAd {
    public static final String TAG = Constants.TAG_PREFIX + "MintegralBannerAdapter";
    public MTGBannerView bannerView;
    public int bannerWidth;
    public int bannerHeight;

    public boolean loaded = false;
    public boolean destroyed = false;

    @Override
    public void load(@NonNull final Activity activity) {
        // An empty app key or third-party block id ends the load before the status changes, and
        // the failure is reported with code 12.
        if (TextUtils.isEmpty(getAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            final String err = "NullParams : [appKey=" + getAppKey() + "thirdBlockId=" + getThirdBlockId() + "]";
            Logger.warn(err);
            reportStatus(12, err);
            return;
        }

        Logger.debug(TAG, String.format(
                "[Mintegral] Load banner ad tpAppKey=%s, appSecret=%s, tpBlockId=%s",
                getAppKey(), getBlockId(), getThirdBlockId()));
        // Status 10 is set before the asynchronous work starts; show later requires status 11,
        // which this class never sets itself.
        setStatus(10);

        reportAd("03");
        // Cleared at the start of every load; the static setLoaded wrapper is the only other
        // writer besides onDestroy.
        loaded = false;

        final Application app = activity.getApplication();
        // A new callbacks object bound to this adapter is registered on the application for each
        // load call.
        app.registerActivityLifecycleCallbacks(new BannerLifecycleCallbacks(this));

        // The container is read here on the calling thread and passed to the init task, which runs
        // on AsyncExecutor.
        final ViewGroup container = getListener().getContainer();
        AsyncExecutor.execute(new MintegralInitTask(this, container, activity));
    }

    /**
     * Gives empty bodies for every activity callback except onActivityDestroyed, which stays
     * abstract, so a subclass must implement that one and may override the others.
     */
    abstract static class ActivityLifecycleAdapter implements
            Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }
    }

    /**
     * Sizes the banner from the container, capping the width at the screen width and falling back
     * to 320 by 50 when the container has no size yet. Example: a 1200-wide, 0-high container on a
     * 1080-wide display gives 1080 by 50.
     */
    public final void measureBannerSize(ViewGroup container) {
        bannerWidth = container.getWidth();
        bannerHeight = container.getHeight();
        final Context ctx = container.getContext();

        if (bannerWidth <= 0) {
            bannerWidth = 320;
        } else {
            // 防止banner过宽，宽度不超过屏幕宽度
            int screenWidth = HashUtil.getDisplayWidth(ctx);
            bannerWidth = bannerWidth > screenWidth ? screenWidth : bannerWidth;
        }

        if (bannerHeight <= 0) {
            bannerHeight = 50;
        }
    }

    @Override
    public void show(@NonNull ViewGroup container, @NonNull Activity activity) {
        // Needs both status 11 and a created banner view; otherwise nothing is attached and code
        // 14 is reported.
        if (getStatus() == 11 && bannerView != null) {
            // Any earlier content is removed so the banner is the container's only child.
            container.removeAllViews();
            container.setVisibility(View.VISIBLE);

            final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            bannerView.setLayoutParams(params);

            container.addView(bannerView);
        } else {
            final String err = "AD is no ready, but call show";
            Logger.warn(TAG, err);
            reportStatus(14, err);
        }
    }

    @Override
    public boolean isAvailable() {
        return MintegralSdkHelper.isSdkAvailable();
    }

    /**
     * These static wrappers expose the adapter's size, create, release and flag state to other
     * classes in the package.
     */
    public static void measureBannerSize(MintegralBannerAdapter adapter, ViewGroup container) {
        adapter.measureBannerSize(container);
    }

    public static void createBanner(MintegralBannerAdapter adapter, Activity activity) {
        adapter.createBanner(activity);
    }

    public static String getLogTag() {
        return TAG;
    }

    public static boolean isLoaded(MintegralBannerAdapter adapter) {
        return adapter.loaded;
    }

    public static boolean setLoaded(MintegralBannerAdapter adapter, boolean value) {
        adapter.loaded = value;
        return value;
    }

    public static void releaseBanner(MintegralBannerAdapter adapter) {
        adapter.releaseBanner();
    }

    public static boolean setDestroyed(MintegralBannerAdapter adapter, boolean value) {
        adapter.destroyed = value;
        return value;
    }

    public static boolean isDestroyed(MintegralBannerAdapter adapter) {
        return adapter.destroyed;
    }

    /**
     * Builds the view only on the first call; later calls reuse it and just call load again. It
     * uses bannerWidth and bannerHeight as they are, so measureBannerSize must run first or both
     * are 0.
     */
    public final void createBanner(@NonNull Activity activity) {
        if (bannerView == null) {
            bannerView = new MTGBannerView(activity);

            bannerView.init(new BannerSize(3, bannerWidth, bannerHeight),
                    "", getThirdBlockId());
            // banner显示Close按钮
            bannerView.setAllowShowCloseBtn(true);

            // 设置轮播时间（秒）
            bannerView.setRefreshTime(getValidTimeout());

            // The listener is set only when the view is created, so a reused view keeps its
            // original listener.
            bannerView.setBannerAdListener(new MintegralBannerListener(this));
        }

        // 请求广告
        bannerView.load();
    }

    @Override
    public String getPlatformName() {
        return "Mintegral";
    }

    @Override
    public String getSdkVersion() {
        return "10.9.02";
    }

    /**
     * Converts the parent's millisecond timeout to whole seconds, truncating. For example, 30500
     * ms becomes 30; createBanner uses this value as the refresh time.
     */
    @Override
    public int getValidTimeout() {
        return (int) TimeUnit.MILLISECONDS.toSeconds(super.getValidTimeout());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loaded = false;
        releaseBanner();
    }

    /**
     * Removing the view from its parent first keeps it out of the hierarchy. Nulling it lets
     * createBanner build a fresh view. Event "07" and status 16 happen only when a view existed,
     * so a second call does nothing.
     */
    public final void releaseBanner() {
        if (bannerView != null) {
            if (bannerView.getParent() instanceof ViewGroup) {
                final ViewGroup parent = (ViewGroup) bannerView.getParent();
                parent.removeView(bannerView);
            }
            bannerView.release();
            bannerView = null;

            reportAd("07");
            setStatus(16);
        }
    }
}

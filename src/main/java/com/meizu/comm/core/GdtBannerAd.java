/*
 * Wraps a GDT unified banner as a BaseAd. load checks the app key and placement id, sets status
 * 10, reports 03 and posts creation of the banner to the main looper. The inner listener moves the
 * status through received, exposed and clicked and reports the matching codes. Closing and
 * destroying both go through releaseBanner. show attaches the banner to the caller's container
 * only once it has been received. The static accessors let GdtBannerLoadTask read and replace the
 * view and the download flag.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * GDT banner. load posts {@link GdtBannerLoadTask} on the main looper; the banner's listener reports
 * received 11, no ad 12, exposure 13, click 15 and close 16.
 */
public class GdtBannerAd extends BaseAd {
    public static final String LOG_TAG = Constants.TAG_PREFIX + "GdtBanner";

    /**
     * Null until GdtBannerLoadTask creates it, and set back to null by releaseBanner.
     */
    public UnifiedBannerView bannerView;
    public boolean showDownloadConfirm = false;
    /**
     * Main-looper handler, so the banner view is created and loaded on the UI thread whatever
     * thread calls load.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public boolean isAvailable() {
        return GdtSdkHelper.isSdkAvailable(AdSdkManager2.appContext);
    }

    @Override
    public void setConfig(PlatformConfig config) {
        super.setConfig(config);
        String jsClick = config.getJsClick();
        if (!StringUtils.isBlank(jsClick) && TextUtils.isDigitsOnly(jsClick)) {
            // Only a numeric jsClick of exactly 1000 turns confirmation on; any other number turns
            // it off, and blank or non-digit text such as -5 leaves the previous value.
            showDownloadConfirm = Integer.parseInt(jsClick) == 1000;
        }
    }

    public String getAppId() {
        return getAppKey();
    }

    public String getPosId() {
        return getThirdBlockId();
    }

    public static UnifiedBannerView getBannerView(GdtBannerAd owner) {
        return owner.bannerView;
    }

    public static UnifiedBannerView setBannerView(GdtBannerAd owner, UnifiedBannerView bannerView) {
        owner.bannerView = bannerView;
        return bannerView;
    }

    public static boolean shouldConfirmDownload(GdtBannerAd owner) {
        return owner.showDownloadConfirm;
    }

    @Override
    public void load(@NonNull Activity activity) {
        // Both ids must be non-empty; otherwise no task is posted and a status 12 failure is
        // reported, quoting both values.
        if (!TextUtils.isEmpty(getAppKey()) && !TextUtils.isEmpty(getThirdBlockId())) {
            setStatus(10);
            reportAd("03");
            handler.post(new GdtBannerLoadTask(this, activity));
            return;
        }
        String message = "NullParams : [appKey=" + getAppKey() + "thirdBlockId=" + getThirdBlockId() + "]";
        Logger.warn(LOG_TAG, message);
        reportStatus(12, message);
    }

    @Override
    public void show(@NonNull ViewGroup viewGroup, @NonNull Activity activity) {
        // Shows only in status 11 (received). After an exposure (13) or a click (15) the status is
        // no longer 11, so a later show call reports 14 instead.
        if (getStatus() == 11 && bannerView != null) {
            // Detaching from any earlier parent first avoids the IllegalStateException Android
            // throws when a view that already has a parent is added.
            if (bannerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            // The container is cleared and made visible, so the banner fills it alone.
            viewGroup.removeAllViews();
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.addView(bannerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return;
        }
        String error = "AD is no ready, but call show";
        Logger.warn(LOG_TAG, error);
        reportStatus(14, error);
    }

    @Override
    public String getPlatformName() {
        return "GDT";
    }

    @Override
    public String getSdkVersion() {
        return "4.351.1221";
    }

    @Override
    public void onDestroy() {
        releaseBanner();
    }

    /**
     * Takes the banner off its container and destroys it; close ("07", 16) is reported only when a
     * banner existed.
     */
    public final void releaseBanner() {
        // Guarded on the view, so a second call after a close or destroy reports nothing.
        if (bannerView != null) {
            if (bannerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            bannerView.destroy();
            // Nulled after destroy so that show and the load task never reuse a destroyed view.
            bannerView = null;
            reportAd("07");
            setStatus(16);
        }
    }

    /**
     * Inner (non-static) class so it reports through its owning GdtBannerAd; GdtBannerLoadTask
     * creates it with owner.new.
     */
    class BannerListener implements UnifiedBannerADListener {

        @Override
        public void onNoAD(AdError error) {
            // The GDT error code and message are joined into the text of the status 12 report.
            String msg = error.getErrorCode() + " " + error.getErrorMsg();
            Logger.warn(LOG_TAG, "onNoAD: " + msg);
            reportStatus(12, msg);
        }

        @Override
        public void onADReceive() {
            Logger.debug(LOG_TAG, "onADReceive");
            reportAd("04");
            setStatus(11);
        }

        @Override
        public void onADExposure() {
            Logger.debug(LOG_TAG, "onADExposure");
            reportAd("05");
            setStatus(13);
        }

        @Override
        public void onADClosed() {
            Logger.debug(LOG_TAG, "onADClosed");
            // A close goes through releaseBanner, which frees the view and reports 07 with status
            // 16.
            releaseBanner();
        }

        @Override
        public void onADClicked() {
            Logger.debug(LOG_TAG, "onADClicked");
            reportAd("06");
            setStatus(15);
        }
    }
}

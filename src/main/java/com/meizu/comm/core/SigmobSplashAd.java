/*
 * Adapts the Sigmob splash SDK to the platform's load and show flow. load validates the activity
 * and credentials, sets state, and posts a load task to the main-thread handler. show reports an
 * event and posts SplashShowTask, which calls showAd on the stored splash ad. The inner listener
 * turns SDK callbacks into state changes, event reports and calls on the AdsEventListener that
 * load stored. The static accessors expose these fields to helper classes.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.WindAdError;

import java.lang.ref.WeakReference;

public class SigmobSplashAd extends AdPlatform {
    public static final String TAG = Constants.TAG_PREFIX + "SigMobSplash";
    /**
     * This is assigned only through setSplashAd and cleared by onDestroy. SplashShowTask calls
     * showAd on it without a null check, so show must follow a load that stored it.
     */
    public WindSplashAD splashAd;
    /**
     * The handler is bound to the main looper, so posted load and show work runs on the UI thread
     * whatever thread calls load or show.
     */
    public Handler handler;
    /**
     * A weak reference lets the activity be collected while this ad object still exists.
     */
    public WeakReference<Activity> activityRef;
    public AdsEventListener callback;
    public String adUnitId;

    public SigmobSplashAd() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static WindSplashAD getSplashAd(SigmobSplashAd sigmobSplashAd) {
        return sigmobSplashAd.splashAd;
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static WindSplashAD setSplashAd(SigmobSplashAd sigmobSplashAd, WindSplashAD splashAd) {
        sigmobSplashAd.splashAd = splashAd;
        return splashAd;
    }

    public static WeakReference getActivityRef(SigmobSplashAd sigmobSplashAd) {
        return sigmobSplashAd.activityRef;
    }

    public static String getAdUnitId(SigmobSplashAd sigmobSplashAd) {
        return sigmobSplashAd.adUnitId;
    }

    public static String getTag() {
        return TAG;
    }

    public static void reportEvent(SigmobSplashAd sigmobSplashAd, String event) {
        sigmobSplashAd.reportEvent(event);
    }

    public static AdsEventListener getCallback(SigmobSplashAd sigmobSplashAd) {
        return sigmobSplashAd.callback;
    }

    /**
     * Sets state 5 before calling back. The SDK failure callback and a throwing show set the same
     * value.
     */
    public final void notifyFailure(int errorCode, String errorMsg) {
        this.state = 5;
        if (null != this.callback) {
            this.callback.onAdsFailure(this.adUnitId, errorCode, errorMsg);
        }
    }

    @Override
    public void load(final Activity activity, final String appKey, final String appSecret, final String blockId, final String adUnitId, final AdsEventListener callback) {
        Logger.info(TAG, "SigMob: loadAd ad [appKey=" + appKey + ", AppSecret=" + (TextUtils.isEmpty(appSecret) ? "" : "***") + ", thirdBlockId=" + blockId + "]");
        // Callback and unit id are stored before validation, so notifyFailure can report a
        // rejected load through them.
        this.callback = callback;
        this.activityRef = new WeakReference<Activity>(activity);
        // A null id is stored as an empty string, so callbacks never receive null and reportEvent
        // skips the position id.
        this.adUnitId = ((adUnitId == null) ? "" : adUnitId);
        // The checks run in a fixed order and stop at the first missing value, each failing with
        // 10002 and a message looked up by field name. For example, with both appKey and appSecret
        // empty, only appKey is reported.
        if (activity == null) {
            final String msg = ErrorMessages.getMessage("activity");
            Logger.warn(TAG, msg);
            this.notifyFailure(10002, msg);
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            final String msg = ErrorMessages.getMessage("appKey");
            Logger.warn(TAG, msg);
            this.notifyFailure(10002, msg);
            return;
        }
        if (TextUtils.isEmpty(blockId)) {
            final String msg = ErrorMessages.getMessage("blockId");
            Logger.warn(TAG, msg);
            this.notifyFailure(10002, msg);
            return;
        }
        if (TextUtils.isEmpty(appSecret)) {
            final String msg = ErrorMessages.getMessage("appSecret");
            Logger.warn(TAG, msg);
            this.notifyFailure(10002, msg);
            return;
        }
        // State 1 is set before posting, so it already holds while the load task waits on the
        // handler.
        this.state = 1;
        this.handler.post(new SigmobSplashLoadTask(this, activity, appSecret, appKey, blockId));
    }

    @Override
    public void setView(final View adView) {
        super.setView(adView);
        if (adView != null) {
            // A non-null view is handed to HideViewTask on the main looper, while a null view only
            // reaches the superclass.
            new Handler(Looper.getMainLooper()).post(new HideViewTask(this, adView));
        }
    }

    @Override
    public void show(final ViewGroup container, final String blockId, final String ourBlockId) {
        Logger.info(TAG, "SigMob: show ad [ " + blockId + " ]");
        try {
            // The event is reported before the post, so it is sent even if showAd later throws
            // inside the posted task, which this catch does not cover.
            this.reportEvent("03");
            this.handler.post(new SplashShowTask(this, container));
        } catch (Throwable e) {
            e.printStackTrace();
            // Only throwables from reporting or posting land here. They set state 5 and dismiss
            // with reason 2.
            this.state = 5;
            if (this.callback != null) {
                this.callback.onAdsDismissed(this.adUnitId, 2);
            }
        }
    }

    @Override
    public boolean isAvailable() {
        // The SDK is present; it is initialised by the load itself.
        return SigmobSdkManager.isSdkAvailable();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    public final void reportEvent(final String name) {
        // Takes the platform id and block id from getPlatformConfig and a fixed apsv, adding the
        // position id only when adUnitId is non-empty.
        final EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder()
                .setEventName(name)
                .setTppId(this.getPlatformConfig().getPlatformId())
                .setApId(this.getPlatformConfig().getPlatformBlockId())
                .setApsv("3.0.1");
        if (!TextUtils.isEmpty(this.adUnitId)) {
            builder.setPosId(this.adUnitId);
        }
        EventReporter.getInstance().reportSplashEvent(builder);
    }

    @Override
    public void onResumeAfterClosed() {
        // Sends the same event name that onSplashClosed reports.
        this.reportEvent("07");
    }

    @Override
    public void onDestroy() {
        if (this.splashAd != null) {
            this.splashAd = null;
        }
    }

    /**
     * Forwards the Sigmob splash callbacks to the load callback.
     */
    class SigmobSplashListener implements WindSplashADListener {
        public SigmobSplashListener() {
        }

        @Override
        public void onSplashAdSuccessPresent() {
            Logger.debug(SigmobSplashAd.getTag(), "onSplashAdSuccessPresent");
            // A successful present reports "05" and then calls onAdsPresent.
            SigmobSplashAd.reportEvent(SigmobSplashAd.this, "05");
            if (SigmobSplashAd.getCallback(SigmobSplashAd.this) != null) {
                SigmobSplashAd.getCallback(SigmobSplashAd.this).onAdsPresent(SigmobSplashAd.getAdUnitId(SigmobSplashAd.this));
            }
        }

        @Override
        public void onSplashAdFailToLoad(final WindAdError error, final String id) {
            Logger.debug(SigmobSplashAd.getTag(), "onSplashAdFailToLoad： " + error + "， " + id);
            // Failure sets state 5 and passes 10001 with the SDK code and text formatted as "[code
            // : text]". For example, code 42 with text "x" gives "[42 : x]".
            SigmobSplashAd.this.state = 5;
            if (SigmobSplashAd.getCallback(SigmobSplashAd.this) != null) {
                SigmobSplashAd.getCallback(SigmobSplashAd.this).onAdsFailure(SigmobSplashAd.getAdUnitId(SigmobSplashAd.this), 10001, String.format("[%d : %s]", error.getErrorCode(), error.toString()));
            }
        }

        @Override
        public void onSplashAdSuccessLoad() {
            Logger.debug(SigmobSplashAd.getTag(), "onSplashAdSuccessLoad");
            // Load success sets state 3, reports "04", then calls onAdsLoaded followed by
            // onAdsReady with the same unit id.
            SigmobSplashAd.this.state = 3;
            SigmobSplashAd.reportEvent(SigmobSplashAd.this, "04");
            if (SigmobSplashAd.getCallback(SigmobSplashAd.this) != null) {
                SigmobSplashAd.getCallback(SigmobSplashAd.this).onAdsLoaded(SigmobSplashAd.getAdUnitId(SigmobSplashAd.this));
                SigmobSplashAd.getCallback(SigmobSplashAd.this).onAdsReady(SigmobSplashAd.getAdUnitId(SigmobSplashAd.this));
            }
        }

        @Override
        public void onSplashAdClicked() {
            Logger.debug(SigmobSplashAd.getTag(), "onSplashAdClicked");
            SigmobSplashAd.reportEvent(SigmobSplashAd.this, "06");
            if (SigmobSplashAd.getCallback(SigmobSplashAd.this) != null) {
                SigmobSplashAd.getCallback(SigmobSplashAd.this).onAdsClick(SigmobSplashAd.getAdUnitId(SigmobSplashAd.this));
            }
        }

        @Override
        public void onSplashClosed() {
            Logger.debug(SigmobSplashAd.getTag(), "onSplashClosed");
            // Close sets state 4 and dismisses with reason 0, whereas a throwing show dismisses
            // with reason 2.
            SigmobSplashAd.this.state = 4;
            SigmobSplashAd.reportEvent(SigmobSplashAd.this, "07");
            if (SigmobSplashAd.getCallback(SigmobSplashAd.this) != null) {
                SigmobSplashAd.getCallback(SigmobSplashAd.this).onAdsDismissed(SigmobSplashAd.getAdUnitId(SigmobSplashAd.this), 0);
            }
        }
    }
}

/*
 * Runs a Toutiao splash through the AdPlatform lifecycle and forwards its events to an
 * AdsEventListener. load validates and stores its inputs, sets state 1 and posts a TtPreloadTask.
 * loadSplashAd asks the SDK for a screen-sized splash with a 3000 ms timeout. SplashLoadListener
 * then records the outcome in both state and preloadState. After show, SplashListener reports
 * display, click and a single dismiss. When a skip view is set, startCountdown runs a 4800 ms
 * SplashCountdown ticking every 500 ms, and stopCountdown or onDestroy ends it.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Splash adapter for the Toutiao SDK. load() checks its input and posts TtPreloadTask; a loaded ad
 * reports ready, and show() puts the splash view into the container. With a skip view, a click on
 * it skips and the adapter's own countdown replaces the SDK's.
 * State values: 1 loading, 3 loaded, 4 closed, 5 failed.
 */
public class ToutiaoSplashAdapter extends AdPlatform {
    public static final String TAG = Constants.TAG_PREFIX + "ToutiaoSplash";
    /**
     * Starts at 0, is set to 3 on a load and to 5 on any failure or timeout, and is exposed
     * through getPreloadState.
     */
    public AtomicInteger preloadState = new AtomicInteger(0);
    public TTAdManager adManager;
    public TTSplashAd splashAd;
    public Activity activity;
    // 头条的广告位id
    public String blockId = "";
    // 我们自己的广告位id
    public String ourBlockId = "";
    public AdsEventListener callback;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One instance is returned by both getSkipListener and getSplashAdListener, so skip clicks and
     * SDK callbacks share the same dismiss guard.
     */
    public SplashListener listener = new SplashListener();
    /**
     * Stays null until the first onAdShow with a skip view; each startCountdown replaces it.
     */
    public SplashCountdown countdown;

    public static String getTag() {
        return TAG;
    }

    public static AtomicInteger getPreloadState(ToutiaoSplashAdapter adapter) {
        return adapter.preloadState;
    }

    public static TTAdManager setAdManager(ToutiaoSplashAdapter adapter, TTAdManager adManager) {
        adapter.adManager = adManager;
        return adManager;
    }

    public static TTAdManager getAdManager(ToutiaoSplashAdapter adapter) {
        return adapter.adManager;
    }

    public static void loadSplashAd(ToutiaoSplashAdapter adapter, Activity activity, ViewGroup container, String blockId) {
        adapter.loadSplashAd(activity, container, blockId);
    }

    public static Activity getActivity(ToutiaoSplashAdapter adapter) {
        return adapter.activity;
    }

    public static ViewGroup getContainer(ToutiaoSplashAdapter adapter) {
        return adapter.container;
    }

    public static String getBlockId(ToutiaoSplashAdapter adapter) {
        return adapter.blockId;
    }

    public static AdsEventListener getCallback(ToutiaoSplashAdapter adapter) {
        return adapter.callback;
    }

    public static SplashListener getSkipListener(ToutiaoSplashAdapter adapter) {
        return adapter.listener;
    }

    public static SplashListener getSplashAdListener(ToutiaoSplashAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public void load(Activity activity, String appKey, String appId, String blockId, String ourBlockId, AdsEventListener callback) {
        Logger.info(TAG, "ToutiaoSplash load: [appKey=" + appKey + ",blockId=" + blockId + "]");
        this.callback = callback;
        // A null ourBlockId is stored as empty, so reports and callbacks carry an empty id instead
        // of null.
        this.ourBlockId = ourBlockId != null ? ourBlockId : "";
        String errorMsg = null;
        // Checks run in the order activity, appKey, blockId, and the first missing input is named.
        // callback and ourBlockId are already stored at this point, so the code 10002 failure
        // reaches this caller, while the activity, appKey and blockId fields stay unchanged.
        if (activity == null) {
            errorMsg = ErrorMessages.emptyParamMessage("activity");
        } else if (TextUtils.isEmpty(appKey)) {
            errorMsg = ErrorMessages.emptyParamMessage("appKey");
        } else if (TextUtils.isEmpty(blockId)) {
            errorMsg = ErrorMessages.emptyParamMessage("blockId");
        }
        if (errorMsg != null) {
            Logger.e(TAG, errorMsg);
            notifyFailure(10002, errorMsg);
            return;
        }
        this.activity = activity;
        this.appKey = appKey;
        this.blockId = blockId;
        state = 1;
        reportEvent("03");
        // The app key goes where the Toutiao manager takes it.
        handler.post(new TtPreloadTask(this, appKey));
    }

    public final void loadSplashAd(Activity activity, ViewGroup container, String codeId) {
        // Precondition: adManager must already be set through setAdManager, because a null manager
        // makes this call throw.
        TTAdNative adNative = adManager.createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(HashUtil.getScreenWidth(activity), HashUtil.getScreenHeight(activity))
                .build();
        // The last argument is the SDK's load timeout in milliseconds; exceeding it is reported
        // through onTimeout.
        adNative.loadSplashAd(adSlot, new SplashLoadListener(), 3000);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        if (view != null) {
            // The skip binding is posted to the main looper so the view work runs on the UI
            // thread, whichever thread calls setView.
            new Handler(Looper.getMainLooper()).post(new ToutiaoSplashSkipBinder(this, view));
        }
    }

    @Override
    public void show(final ViewGroup container, String blockId, final String ourBlockId) {
        Logger.info(TAG, "show:" + ourBlockId);
        // Posting through this handler keeps the view change on the UI thread and lets onDestroy
        // cancel a show that has not run yet.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A missing ad or container is reported as a dismiss with code 2 rather than as a
                // failure.
                if (splashAd == null || container == null) {
                    if (callback != null) {
                        callback.onAdsDismissed(ourBlockId, 2);
                    }
                    return;
                }
                // The splash view replaces whatever the container held before.
                container.removeAllViews();
                container.addView(splashAd.getSplashView());
            }
        });
    }

    public final void notifyFailure(int errorCode, String errorMsg) {
        // Both state fields are set before the callback, so a listener that reads them already
        // sees the failure.
        state = 5;
        preloadState.set(5);
        if (callback != null) {
            callback.onAdsFailure(ourBlockId, errorCode, errorMsg);
        }
    }

    public final void reportEvent(String event) {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder()
                .setEventName(event)
                .setTppId(getPlatformConfig().getPlatformId())
                .setApId(getPlatformConfig().getPlatformBlockId())
                .setApsv("3.6.1.0")
                .setPosId(ourBlockId);
        EventReporter.getInstance().reportSplashEvent(builder);
    }

    @Override
    public boolean isAvailable() {
        return ToutiaoSdkManager.isAvailable();
    }

    @Override
    public void onResumeAfterClosed() {
        // Sends close event 07 without checking state, independently of the once-only guard in
        // dismiss.
        reportEvent("07");
    }

    @Override
    public void onDestroy() {
        // This clears pending posts on this handler, such as a TtPreloadTask or show runnable. The
        // skip binder from setView uses its own Handler and is not removed here.
        handler.removeCallbacksAndMessages(null);
        stopCountdown();
        // With splashAd cleared, a later show reports a dismiss with code 2.
        splashAd = null;
    }

    public final void startCountdown() {
        // Only with a skip view: the SDK's own countdown is off then.
        if (view == null) {
            return;
        }
        // The listener gets this adapter, so ticks and finish are handled through it.
        countdown = new SplashCountdown(4800L, 500L, new ToutiaoSplashCountdownListener(this));
        countdown.start();
    }

    public final void stopCountdown() {
        if (countdown != null) {
            countdown.quit();
        }
    }

    class SplashLoadListener implements TTAdNative.SplashAdListener {
        @Override
        public void onError(int code, String message) {
            Logger.e(getTag(), "onError : " + code + " " + message);
            // The SDK's code and message are wrapped under code 10001; for example, code 5 with
            // message "x" becomes "[5 : x]".
            notifyFailure(10001, String.format("[%d : %s]", code, message));
        }

        @Override
        public void onTimeout() {
            Logger.e(getTag(), "onTimeout");
            state = 5;
            preloadState.set(5);
            if (callback != null) {
                callback.onAdsTimeout(ourBlockId);
            }
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ad) {
            Logger.info(getTag(), "onSplashAdLoad");
            state = 3;
            preloadState.set(3);
            splashAd = ad;
            reportEvent("04");
            // The interaction listener is attached as soon as the ad loads, so it is in place
            // before show adds the view.
            ad.setSplashInteractionListener(listener);
            if (view != null) {
                // With a skip view the SDK's countdown is turned off, and the adapter's own
                // countdown started in onAdShow takes over.
                ad.setNotAllowSdkCountdown();
            }
            if (callback != null) {
                // Loaded and ready are reported one after the other, because the ad needs no
                // further preparation.
                callback.onAdsLoaded(ourBlockId);
                callback.onAdsReady(ourBlockId);
            }
        }
    }

    /**
     * The splash's interaction listener; a skip and the end of the countdown both dismiss.
     */
    class SplashListener implements TTSplashAd.AdInteractionListener {
        @Override
        public void onAdClicked(View view, int type) {
            Logger.info(getTag(), "onAdClicked");
            reportEvent("06");
            if (callback != null) {
                callback.onAdsClick(ourBlockId);
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            Logger.info(getTag(), "onAdShow");
            reportEvent("05");
            if (callback != null) {
                callback.onAdsPresent(ourBlockId);
            }
            // Started on display; without a skip view startCountdown returns at once.
            startCountdown();
        }

        @Override
        public void onAdSkip() {
            Logger.info(getTag(), "onAdSkip");
            dismiss();
        }

        @Override
        public void onAdTimeOver() {
            Logger.info(getTag(), "onAdTimeOver");
            dismiss();
        }

        private void dismiss() {
            // Skip and time-over can both arrive; only the first closes.
            if (state == 4) {
                return;
            }
            reportEvent("07");
            state = 4;
            // The adapter's countdown is stopped so that it no longer ticks after the close.
            stopCountdown();
            if (callback != null) {
                // A normal dismiss uses code 0, while a show without an ad or container uses 2.
                callback.onAdsDismissed(ourBlockId, 0);
            }
        }
    }
}

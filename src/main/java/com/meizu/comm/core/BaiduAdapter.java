/*
 * Loads and shows a Baidu interstitial for one block and keeps every SDK call on the main thread.
 * preload checks its inputs, sets status 1, reports event 03 and then runs loadAd. loadAd creates
 * the InterstitialAd and attaches BaiduInterstitialListener, whose callbacks move status to 3, 4
 * or 5 and forward each event to the callback. show succeeds only after the listener has set
 * status 3. The callback, ourBlockId and status fields are shared by the adapter and its inner
 * listener, so a show only works after a preload has completed.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;

/**
 * Interstitial adapter for Baidu. status: 1 when preload starts, 3 when ready, 4 when presented,
 * 5 on any failure. SDK calls run on the UI thread.
 */
public class BaiduAdapter extends AbstractAdAdapter {
    public static final String TAG = Constants.TAG_PREFIX + BaiduAdapter.class.getSimpleName();

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public InterstitialAdapterListener callback;
    public InterstitialAd interstitialAd;
    public String adPlaceId = "";
    public String ourBlockId = "";

    @Override
    public void preload(final Activity activity, final String appKey, String blockId, String appSecret, String ourBlockId,
                        InterstitialAdapterListener callback) {
        Logger.info(TAG, "preload Baidu : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        this.callback = callback;
        this.ourBlockId = ourBlockId;
        // The checks run in order, and the first one that fails makes preload return before
        // adPlaceId, status or any event report is touched. The callback and ourBlockId were
        // already stored above, so they stay replaced even then.
        if (isInvalidParam(this.callback, this.ourBlockId, 2, ourBlockId)
                || isInvalidParam(this.callback, this.ourBlockId, 1, appKey)
                || isInvalidParam(this.callback, this.ourBlockId, 3, blockId)
                || isInvalidActivity(this.callback, this.ourBlockId, activity)) {
            return;
        }
        this.adPlaceId = blockId;
        // Status 1 marks a load in flight; showAd accepts only status 3.
        status = 1;
        // 请求时，上报事件
        reportEvent("03");
        // The Baidu SDK is driven from the UI thread. Off that thread, loading is posted to
        // mainHandler, so preload can return before interstitialAd exists.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            loadAd(activity, appKey);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadAd(activity, appKey);
                }
            });
        }
    }

    /**
     * Runs on the main thread after preload has set adPlaceId. Any Throwable raised while building
     * or loading the ad sets status 5 and reports code 100102 with the exception text.
     */
    public final void loadAd(Activity activity, String appKey) {
        // 优先初始化广告SDK
        SdkInitializer.getInstance().init(activity, appKey);
        try {
            interstitialAd = new InterstitialAd(activity, adPlaceId);
            interstitialAd.setListener(new BaiduInterstitialListener());
            interstitialAd.loadAd();
        } catch (Throwable e) {
            status = 5;
            e.printStackTrace();
            if (callback != null) {
                callback.onAdFailed(ourBlockId, 100102, "Unknown error: " + e);
            }
        }
    }

    @Override
    public void show(final Activity activity, String blockId, String ourBlockId) {
        Logger.info(TAG, "Baidu show: " + ourBlockId);
        // ourBlockId is checked before it is stored, so an invalid id leaves the block id from
        // preload in place.
        if (isInvalidParam(this.callback, this.ourBlockId, 2, ourBlockId)) {
            return;
        }
        this.ourBlockId = ourBlockId;
        // 必须在UI线程，进行广告调用展现
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showAd(activity);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showAd(activity);
                }
            });
        }
    }

    /**
     * All three conditions must hold: the ad object exists, the listener has reported ready
     * (status 3), and the SDK agrees. Otherwise status becomes 5, and later shows fail the same
     * way until a new preload reaches 3 again.
     */
    public final void showAd(Activity activity) {
        if (interstitialAd == null || status != 3 || !interstitialAd.isAdReady()) {
            Logger.error(TAG, "Baidu is not ready but call show()");
            status = 5;
            if (callback != null) {
                callback.onAdFailed(ourBlockId, 1002, "Baidu is not ready but call show()");
            }
            return;
        }
        // Success is not signalled here; onAdPresent later sets status 4 and notifies the
        // callback.
        interstitialAd.showAd(activity);
    }

    public final void reportEvent(String eventName) {
        // Event codes used in this class: 03 request, 04 ready, 05 shown, 06 clicked, 07
        // dismissed. The 03 and 04 events go out with an empty posId; the others carry ourBlockId.
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder()
                .setEventName(eventName)
                .setTppId(getConfig().getTppId())
                .setApId(getConfig().getApId())
                .setApsv("5.8.1");
        // 请求事件不用上报blockId
        builder.setPosId(eventName.equals("03") || eventName.equals("04") ? "" : ourBlockId);
        EventReporter.getInstance().reportAsInterstitial(builder);
    }

    @Override
    public boolean isAvailable() {
        // Depends only on whether the Baidu SDK is present for the app context, not on this
        // adapter's status.
        return SdkInitializer.isSdkAvailable(AdSdkManager2.appContext);
    }

    /**
     * Inner class that writes the adapter's status and reads callback and ourBlockId at event
     * time. A show called with another block id therefore changes the id reported on later events.
     */
    class BaiduInterstitialListener implements InterstitialAdListener {
        @Override
        public void onAdReady() {
            Logger.info(TAG, "onAdReady");
            // 3 is the only status that showAd accepts.
            status = 3;
            reportEvent("04");
            if (callback != null) {
                callback.onCacheReady(ourBlockId);
            }
        }

        @Override
        public void onAdPresent() {
            Logger.info(TAG, "onAdPresent");
            status = 4;
            reportEvent("05");
            if (callback != null) {
                callback.onAdShow(ourBlockId, "Baidu");
            }
        }

        @Override
        public void onAdClick() {
            Logger.info(TAG, "onAdClick");
            reportEvent("06");
            if (callback != null) {
                callback.onAdClick(ourBlockId);
            }
        }

        @Override
        public void onAdDismissed() {
            Logger.info(TAG, "onAdDismissed");
            // Dismissal reports 07 but leaves status at 4, so showing again needs a new preload
            // that reaches 3.
            reportEvent("07");
            if (callback != null) {
                callback.onAdClose(ourBlockId);
            }
        }

        @Override
        public void onAdFailed(String reason) {
            Logger.error(TAG, "onAdFailed : " + reason);
            // Status 5 makes any later show fail with 1002 until the next preload.
            status = 5;
            if (callback != null) {
                callback.onAdFailed(ourBlockId, 100102, reason);
            }
        }
    }
}

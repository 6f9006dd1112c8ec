/*
 * Wraps the ByteDance open ad SDK full-screen video ad behind AbstractAdAdapter. preload validates
 * its arguments, sets status to 1, reports an event and hands loading to
 * ToutiaoFullScreenVideoLoadTask on the UI thread. loadAd builds the AdSlot and passes the result
 * to ToutiaoFullScreenListener. show needs a stored videoAd and status 3 before it posts
 * ShowFullScreenVideoTask. VideoInteractionListener turns playback events into reports and
 * InterstitialAdapterListener calls, and static accessors expose fields and methods through an
 * adapter argument.
 */
package com.meizu.comm.core;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class ToutiaoVideoAdapter extends AbstractAdAdapter {

    public static final String TAG = Constants.TAG_PREFIX + ToutiaoVideoAdapter.class.getSimpleName();
    public TTFullScreenVideoAd videoAd;
    public TTAdManager adManager;
    public TTAdNative adNative;
    public InterstitialAdapterListener callback;
    /**
     * Starts empty rather than null; reports for events 03 and 04 carry an empty block id whatever
     * this holds.
     */
    public String ourBlockId = "";

    /**
     * 预加载
     */
    @Override
    public void preload(final Activity activity, final String appKey, String blockId, String appId, String ourBlockId, InterstitialAdapterListener callback) {
        Logger.info(TAG, "preload Toutiao-CY : [appKey=" + appKey + ",blockId=" + blockId + ",ourBlockId=" + ourBlockId + "]");
        this.callback = callback;
        this.ourBlockId = ourBlockId;
        // The checks short-circuit, so only the first invalid argument is reported; the activity
        // check comes last, and activity is used only after it passes.
        if (isInvalidParam(this.callback, this.ourBlockId, 2, this.ourBlockId) ||
                isInvalidParam(this.callback, this.ourBlockId, 1, appKey) ||
                isInvalidParam(this.callback, this.ourBlockId, 3, blockId) ||
                isInvalidActivity(this.callback, this.ourBlockId, activity)) {
            return;
        }
        // Status becomes 1 only after every check passes, so a rejected preload leaves the
        // previous status in place.
        status = 1;
        reportEvent("03");
        // Loading runs on the activity's UI thread; the task receives appKey and blockId and leads
        // to loadAd.
        activity.runOnUiThread(new ToutiaoFullScreenVideoLoadTask(this, activity, appKey, blockId));
    }

    public final void loadAd(Activity activity, String blockId) {
        boolean isLandscape = HashUtil.isLandscape(activity.getApplicationContext());
        // Orientation is 2 when HashUtil reports landscape and 1 otherwise; the image size stays
        // fixed at 1080x1920 in both cases, while the express size follows the screen.
        int orientation = isLandscape ? 2 : 1;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(blockId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(HashUtil.getScreenWidth(activity), HashUtil.getScreenHeight(activity))
                .setOrientation(orientation)
                .build();
        // adNative must already be set through setAdNative; it starts out null, and a null value
        // throws here.
        adNative.loadFullScreenVideoAd(adSlot, new ToutiaoFullScreenListener(this));
    }

    public final void reportEvent(String event) {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder()
                .setEvent(event)
                .setPlatformId(getConfig().getPlatformId())
                .setPlatformBlockId(getConfig().getPlatformBlockId())
                .setSdkVersion("3.6.1.0");
        // Events 03 and 04 are reported without a block id; every other event carries the current
        // ourBlockId.
        builder.setBlockId(event.equals("03") || event.equals("04") ? "" : ourBlockId);
        EventReporter.getInstance().reportVideoEvent(builder);
    }

    /**
     * 请求播放
     */
    @Override
    public void show(final Activity activity, String thirdBlockId, final String ourBlockId) {
        Logger.info(TAG, "Toutiao VIDEO show: " + ourBlockId + ", AD instance " + videoAd);
        // A new block id that fails this check is reported and nothing is shown.
        if (isInvalidParam(this.callback, this.ourBlockId, 2, ourBlockId)) {
            return;
        }
        this.ourBlockId = ourBlockId;
        // Both a stored ad and status 3 are required; if either is missing, failure code 1002 goes
        // to the callback instead of an exception.
        if (videoAd == null || status != 3) {
            Logger.e(TAG, "Toutiao is not ready but call show()");
            if (callback != null) {
                callback.onAdFailed(this.ourBlockId, 1002, "Toutiao is not ready but call show()");
            }
            return;
        }
        activity.runOnUiThread(new ShowFullScreenVideoTask(this, thirdBlockId, activity));
    }

    @Override
    public boolean isAvailable() {
        return ToutiaoSdkManager.isAvailable();
    }

    @Override
    public int getStatus() {
        // Status 3 without an ad falls back to 1, so getStatus never returns 3 while videoAd is
        // null.
        if (status == 3 && videoAd == null) {
            status = 1;
        }
        return status;
    }

    public static String getTag() {
        return TAG;
    }

    public static InterstitialAdapterListener getCallback(ToutiaoVideoAdapter adapter) {
        return adapter.callback;
    }

    public static String getOurBlockId(ToutiaoVideoAdapter adapter) {
        return adapter.ourBlockId;
    }

    /**
     * Returns the ad it stores, so a caller can assign and use it in one expression.
     */
    public static TTFullScreenVideoAd setVideoAd(ToutiaoVideoAdapter adapter, TTFullScreenVideoAd videoAd) {
        adapter.videoAd = videoAd;
        return videoAd;
    }

    public static TTFullScreenVideoAd getVideoAd(ToutiaoVideoAdapter adapter) {
        return adapter.videoAd;
    }

    public static void reportEvent(ToutiaoVideoAdapter adapter, String event) {
        adapter.reportEvent(event);
    }

    public static TTAdManager getAdManager(ToutiaoVideoAdapter adapter) {
        return adapter.adManager;
    }

    public static TTAdManager setAdManager(ToutiaoVideoAdapter adapter, TTAdManager adManager) {
        adapter.adManager = adManager;
        return adManager;
    }

    public static TTAdNative setAdNative(ToutiaoVideoAdapter adapter, TTAdNative adNative) {
        adapter.adNative = adNative;
        return adNative;
    }

    public static void loadAd(ToutiaoVideoAdapter adapter, Activity activity, String blockId) {
        adapter.loadAd(activity, blockId);
    }

    class VideoInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        public String ourBlockId;
        public String thirdBlockId;

        /**
         * The captured block ids are used only in log lines; the callbacks use the adapter's
         * current ourBlockId instead.
         */
        public VideoInteractionListener(String ourBlockId, String thirdBlockId) {
            this.ourBlockId = ourBlockId;
            this.thirdBlockId = thirdBlockId;
        }

        @Override
        public void onAdClose() {
            Logger.info(getTag(), "onAdClosed() thirdBlock=" + thirdBlockId + ", ourBlock=" + ourBlockId);
            reportEvent("07");
            if (callback != null) {
                // Uses the adapter's field rather than the captured id, so a later show that
                // changes the field changes which id is reported here.
                callback.onAdClose(ToutiaoVideoAdapter.this.ourBlockId);
            }
        }

        @Override
        public void onAdShow() {
            Logger.info(getTag(), "onAdShow() thirdBlock=" + thirdBlockId + ", ourBlock=" + ourBlockId);
            // Status 4 makes show reject further calls until status returns to 3.
            status = 4;
            reportEvent("05");
            if (callback != null) {
                callback.onAdShow(ToutiaoVideoAdapter.this.ourBlockId, "Toutiao_Video");
            }
        }

        @Override
        public void onAdVideoBarClick() {
            Logger.info(getTag(), "onAdVideoBarClick() thirdBlock=" + thirdBlockId + ", ourBlock=" + ourBlockId);
            reportEvent("06");
            if (callback != null) {
                callback.onAdClick(ToutiaoVideoAdapter.this.ourBlockId);
            }
        }

        @Override
        public void onSkippedVideo() {
            Logger.info(getTag(), "onSkippedVideo thirdBlock=" + thirdBlockId + ", ourBlock=" + ourBlockId);
        }

        /**
         * Completion triggers no report or callback; the adapter listener hears only show, click
         * and close.
         */
        @Override
        public void onVideoComplete() {
        }
    }
}

/*
 * Adapts Mintegral interstitial video to the AbstractAdAdapter contract. preload stores the
 * listener and our block id, validates its arguments, sets status 1 and runs a load task on the UI
 * thread. VideoListener then sets status 3 once the video is playable. show requires that status
 * together with a handler assigned through setHandler. Show, click and close are reported as
 * events and forwarded to the listener, and every failure sets status 5.
 */
package com.meizu.comm.core;

import android.app.Activity;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;

public class MintegralInterstitialVideoAdapter extends AbstractAdAdapter {
    public static final String TAG = Constants.TAG_PREFIX + MintegralInterstitialVideoAdapter.class.getSimpleName();
    public MTGInterstitialVideoHandler handler;
    public InterstitialAdapterListener listener;
    public String ourBlockId = "";

    public static MTGInterstitialVideoHandler getHandler(MintegralInterstitialVideoAdapter adapter) {
        return adapter.handler;
    }

    /**
     * The only place handler is assigned. Returns the handler it stored.
     */
    public static MTGInterstitialVideoHandler setHandler(MintegralInterstitialVideoAdapter adapter, MTGInterstitialVideoHandler handler) {
        adapter.handler = handler;
        return handler;
    }

    public static void reportEventFor(MintegralInterstitialVideoAdapter adapter, String event) {
        adapter.reportEvent(event);
    }

    public static InterstitialAdapterListener getListener(MintegralInterstitialVideoAdapter adapter) {
        return adapter.listener;
    }

    public static String getOurBlockId(MintegralInterstitialVideoAdapter adapter) {
        return adapter.ourBlockId;
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void show(Activity activity, String blockId, String ourBlockId) {
        // The base class check on the new ourBlockId runs before it is stored, so a rejected call
        // leaves the previous id in place.
        if (isInvalidParam(listener, this.ourBlockId, 2, ourBlockId)) {
            return;
        }
        this.ourBlockId = ourBlockId;
        // Showing needs both a handler and status 3, which only onVideoLoadSuccess sets. Otherwise
        // the call fails with 1002 and status becomes 5, so later shows also fail until a new load
        // succeeds.
        if (handler == null || status != 3) {
            status = 5;
            if (listener != null) {
                listener.onAdFailed(this.ourBlockId, 1002, "no ready but call show()");
            }
            return;
        }
        handler.show();
    }

    @Override
    public void preload(Activity activity, String appKey, String thirdPartyPosId, String appSecret, String ourBlockId, InterstitialAdapterListener listener) {
        Logger.i(TAG, "preload mobvista-CY : [appKey=" + appKey + ",blockId=" + thirdPartyPosId + ",ourBlockId=" + ourBlockId + "]");
        // listener and ourBlockId are stored before validation, so the checks below receive them.
        this.listener = listener;
        this.ourBlockId = ourBlockId;

        // Checks run in the order ourBlockId, appKey, platform position id, activity, and stop at
        // the first rejection. appSecret is not checked.
        if (isInvalidParam(listener, this.ourBlockId, 2, ourBlockId) ||
                isInvalidParam(listener, this.ourBlockId, 1, appKey)
                || isInvalidParam(listener, this.ourBlockId, 3, thirdPartyPosId) ||
                isInvalidActivity(listener, this.ourBlockId, activity)) {
            return;
        }

        status = 1;
        // send request stage event
        reportEvent("03");
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        activity.runOnUiThread(new MintegralVideoLoadTask(this, activity, appKey, appSecret, thirdPartyPosId));
    }

    public final void reportEvent(String event) {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder()
                .setEventCode(event)
                .setPlatformBlockId(getConfig().getPlatformBlockId())
                .setPlatformAppId(getConfig().getPlatformAppId())
                .setSdkVersion("10.9.02");
        // As in the Kuaishou adapter, 03 and 04 are sent with an empty own block id.
        if (event.equals("03") || event.equals("04")) {
            builder.setOurBlockId("");
        } else {
            builder.setOurBlockId(ourBlockId);
        }
        EventReporter.getInstance().reportInterstitialVideo(builder);
    }

    @Override
    public boolean isAvailable() {
        return MintegralSdkHelper.isSdkAvailable();
    }


    class VideoListener implements InterstitialVideoListener {

        public VideoListener() {
        }

        public VideoListener(MintegralVideoLoadTask task) {
            this();
        }

        @Override
        public void onLoadSuccess(String unitId, String placementId) {
        }

        /**
         * 视频加载失败时回调
         *
         * @param msg : 返回的错误信息
         */
        @Override
        public void onVideoLoadFail(String msg) {
            status = 5;
            Logger.e(TAG, "onVideoLoadFail [msg=" + msg + "]");
            if (listener != null) {
                // Load failures use code 100102 and pass the SDK message through.
                listener.onAdFailed(ourBlockId, 100102, msg);
            }
        }

        @Override
        public void onAdShow() {
            Logger.i(TAG, "onAdShow()");
            status = 4;
            // send show succeed stage event
            reportEvent("05");
            if (listener != null) {
                // The platform name sent matches this adapter's key in AdPlatformRegistry.
                listener.onAdShow(ourBlockId, "Mintegral_Video");
            }
        }

        /**
         * 当当前资源可播放的时候返回
         *
         * @param unitId
         * @param placementId
         */
        @Override
        public void onVideoLoadSuccess(String unitId, String placementId) {
            Logger.e(TAG, "#onVideoLoadSuccess [unitId=" + unitId + ", placementId=" + placementId + "]");
            // Status 3 here is what lets show proceed.
            status = 3;
            reportEvent("04");
            if (listener != null) {
                listener.onCacheReady(ourBlockId);
            }
        }

        @Override
        public void onShowFail(String msg) {
            status = 5;
            if (listener != null) {
                // Show failures use the same 1002 code as calling show before the ad is ready.
                listener.onAdFailed(ourBlockId, 1002, "onVideoLoadSuccess [msg=" + msg + "]");
            }
        }

        @Override
        public void onVideoAdClicked(String unitId, String placementId) {
            Logger.d(TAG, "#onVideoAdClicked: " + unitId + ", " + placementId);
            reportEvent("06");
            if (listener != null) {
                listener.onAdClick(ourBlockId);
            }
        }

        @Override
        public void onVideoComplete(String unitId, String placementId) {
            Logger.d(TAG, "#onVideoComplete: " + unitId + ", " + placementId);
        }

        @Override
        public void onEndcardShow(String unitId, String placementId) {
            Logger.d(TAG, "#onEndcardShow: " + unitId + ", " + placementId);
        }

        /**
         * 当该广告被关闭的时候会被回调
         *
         * @param isCompleteView : 是否完整观看
         */
        @Override
        public void onAdClose(boolean isCompleteView) {
            Logger.e(TAG, "onVideoLoadSuccess [isCompleteView=" + isCompleteView + "]");
            // The close is reported whether or not the video was fully watched. The completion
            // flag is only logged.
            reportEvent("07");
            if (listener != null) {
                listener.onAdClose(ourBlockId);
            }
        }

        @Override
        public void onAdCloseWithIVReward(boolean isCompleteView, int rewardAmount) {
            // This callback only logs and does not notify the listener.
            Logger.d(TAG, "#onAdCloseWithIVReward: " + isCompleteView + ", " + rewardAmount);
        }
    }
}

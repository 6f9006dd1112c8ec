/*
 * Connects the Baidu SplashAd SDK to the AdPlatform splash contract. load checks appKey and
 * blockId, starts SDK init on the main thread, either inline or by posting BaiduSdkInitTask, and
 * reports ready at once. The splash request itself starts only in show, which creates a fresh
 * SplashListener and posts BaiduSplashLoadTask to the main handler. The listener, the countdown
 * and the skip view bound in setView share the state field, the callback and event reports.
 * onDestroy clears pending handler work, stops the countdown and destroys the SplashAd.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;

public class BaiduSplashAdapter extends AdPlatform {
  public static final String TAG = Constants.TAG_PREFIX + BaiduSplashAdapter.class.getSimpleName();
  public SplashAd splashAd;
  public AdsEventListener callback;
  /**
   * Main-thread handler for SDK init and splash loading; onDestroy sets it to null, so load and
   * show recreate it before posting.
   */
  public Handler handler = new Handler(Looper.getMainLooper());
  public SplashListener listener;
  public String ourBlockId;
  public SplashCountdown countdown;

  public static String getTag() {
      return TAG;
  }

  public static void reportEvent(BaiduSplashAdapter adapter, String event) {
      adapter.reportEvent(event);
  }

  /**
   * Returns the SplashAd it stores, so a caller can assign and use it in one expression.
   */
  public static SplashAd setSplashAd(BaiduSplashAdapter adapter, SplashAd splashAd) {
      adapter.splashAd = splashAd;
      return splashAd;
  }

  public static SplashListener getListener(BaiduSplashAdapter adapter) {
      return adapter.listener;
  }

  public static AdsEventListener getCallback(BaiduSplashAdapter adapter) {
      return adapter.callback;
  }

  @Override
  public void load(Activity activity, String appKey, String appId,
                      String blockId, String ourBlockId, AdsEventListener callback) {
      Logger.info(TAG, "BaiduSplash preload: [appKey=" + appKey + ",blockId=" + blockId + "]");
      this.callback = callback;
      this.ourBlockId = ourBlockId;
      // checkParam has already failed the load with code 10002 when it returns true; appKey is
      // checked first, so an empty appKey gives one failure, not two.
      if (checkParam(appKey, "appKey") || checkParam(blockId, "blockId")) {
          return;
      }
      if (handler == null) {
          handler = new Handler(Looper.getMainLooper());
      }
      // SDK init runs on the main thread: inline when already there, otherwise posted through the
      // handler.
      if (Looper.myLooper() == Looper.getMainLooper()) {
          SdkInitializer.getInstance().init(activity, appKey);
      } else {
          handler.post(new BaiduSdkInitTask(this, activity, appKey));
      }
      // Ready is signalled before any ad is fetched; the fetch starts in show, and a missing ad
      // arrives later through SplashListener.onAdFailed.
      state = 3;
      if (this.callback != null) {
          this.callback.onAdsReady(this.ourBlockId);
      }
  }

  @Override
  public void setView(View view) {
      super.setView(view);
      if (view != null) {
          // Posting through a new main-looper Handler does not depend on the handler field, which
          // onDestroy sets to null.
          new Handler(Looper.getMainLooper()).post(new BaiduSplashSkipBinder(this, view));
      }
  }

  @Override
  public void show(ViewGroup adContainer, String blockId, String ourBlockId) {
      Logger.info(TAG, "show:" + ourBlockId);
      this.ourBlockId = ourBlockId;

      if (handler == null) {
          handler = new Handler(Looper.getMainLooper());
      }

      // The listener reads callback and ourBlockId from the adapter as each event arrives, so it
      // reports whatever values those fields hold at that time.
      listener = new SplashListener();
      handler.post(new BaiduSplashLoadTask(this, adContainer, blockId));
  }

  /**
   * State 5 is recorded even when callback is null; only the notification is skipped.
   */
  public final void notifyFailure(AdsEventListener callback, final String ourBlockId,
                                  int errCode, String errMsg) {
      state = 5;
      if (callback != null) {
          callback.onAdsFailure(ourBlockId, errCode, errMsg);
      }
  }

  public final void reportEvent(String event) {
      EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder()
              .setEventName(event)
              .setTppId(getPlatformConfig().getPlatformId())
              .setApId(getPlatformConfig().getPlatformBlockId())
              .setApsv("5.8.1")
              .setPosId(ourBlockId);
      EventReporter.getInstance().reportSplashEvent(builder);
  }

  @Override
  public boolean isAvailable() {
      return SdkInitializer.isSdkAvailable(AdSdkManager2.appContext);
  }

  /**
   * Returns true for a null or empty param after logging and failing with code 10002; callers
   * treat true as a signal to stop.
   */
  public final boolean checkParam(String param, String desc) {
      if (TextUtils.isEmpty(param)) {
          String errMsg = ErrorMessages.emptyParamMessage(desc);
          Logger.e(TAG, errMsg);
          notifyFailure(callback, ourBlockId, 10002, errMsg);
          return true;
      } else {
          return false;
      }
  }

  @Override
  public void onDestroy() {
      if (handler != null) {
          // A null token removes every pending Runnable and message, including queued init and
          // splash load tasks.
          handler.removeCallbacksAndMessages(null);
          handler = null;
      }
      stopCountdown();
      if (splashAd != null) {
          splashAd.destroy();
          splashAd = null;
      }
  }

  @Override
  public void onPause() {
      // destroy() sets the handler to null.
      if (handler != null) {
          handler.removeCallbacks(null);
      }
  }

  @Override
  public void onResume() {

  }

  @Override
  public void onResumeAfterClosed() {
      reportEvent("07");
  }

  public final void startCountdown() {
      // Without a view set through setView, onAdPresent starts no countdown.
      if (view == null) {
          return;
      }
      countdown = new SplashCountdown(4800L, 500L, new BaiduSplashCountdownListener(this));
      countdown.start();
  }

  public final void stopCountdown() {
      if (countdown != null) {
          countdown.quit();
      }
  }

  /**
   * 实现开屏广告的各种回调
   */
  class SplashListener implements SplashAdListener {
      @Override
      public void onAdClick() {
          Logger.info(getTag(), "onAdClick");
          reportEvent("06");
          if (callback != null) {
              callback.onAdsClick(ourBlockId);
          }
      }

      @Override
      public void onAdDismissed() {
          Logger.info(getTag(), "onAdClosed : ");
          // The skip view, the countdown and the SDK can each dismiss; only the first closes.
          if (state == 4) {
              return;
          }
          reportEvent("07");
          // State is set before the callback, so a dismiss triggered from inside the callback
          // returns early.
          state = 4;
          stopCountdown();
          if (callback != null) {
              callback.onAdsDismissed(ourBlockId, 0);
          }
      }

      @Override
      public void onAdFailed(String reason) {
          Logger.e(getTag(), "onAdFailed : " + reason);
          // The countdown is stopped before the failure is reported with code 10001 and the SDK
          // reason as the message.
          stopCountdown();
          notifyFailure(callback, ourBlockId, 10001, reason);
      }

      @Override
      public void onAdPresent() {
          Logger.info(getTag(), "onAdPresent");
          reportEvent("04");
          if (callback != null) {
              callback.onAdsExposed(ourBlockId);
          }
          // The countdown starts between the exposure report and the present report, so it runs
          // only once the SDK has shown the ad.
          startCountdown();
          reportEvent("05");
          if (callback != null) {
              callback.onAdsPresent(ourBlockId);
          }
      }
  }
}

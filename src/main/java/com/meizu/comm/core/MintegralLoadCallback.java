/*
 * Runs after the Mintegral SDK init finishes. On success it builds an MtgNativeHandler for the
 * adapter's third block id, attaches a MintegralNativeAdListener and starts the load. On failure
 * it sets the adapter status to 5 and sends an AdEvent of type 2 with error 100101.
 */
package com.meizu.comm.core;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.mintegral.msdk.out.MtgNativeHandler;

import java.util.Map;

public class MintegralLoadCallback implements MintegralInitListener {

  public final MintegralExpressNativeAdAdapter adapter;
  public final Activity activity;
  public final AdEventListener listener;

  public MintegralLoadCallback(MintegralExpressNativeAdAdapter adapter,
                               Activity activity,
                               AdEventListener listener) {
    this.adapter = adapter;
    this.activity = activity;
    this.listener = listener;
  }

  @Override
  public void success() {
    // Starts from the SDK's default native properties for the third block id and overrides layout,
    // ad count, video size and video support.
    Map<String, Object> property = MtgNativeHandler.getNativeProperties("", adapter.getThirdBlockId());
    property.put("layout_type", 0);
    property.put("ad_num", MintegralExpressNativeAdAdapter.getAdCount());
    property.put("native_video_width", 720);
    property.put("native_video_height", 480);
    property.put("videoSupport", true);
    MintegralExpressNativeAdAdapter.setNativeHandler(adapter, new MtgNativeHandler(property, activity));
    // The ad listener is attached before load is called so that no load result arrives without a
    // listener.
    MintegralExpressNativeAdAdapter.getNativeHandler(adapter).setAdListener(new MintegralNativeAdListener(this));
    MintegralExpressNativeAdAdapter.getNativeHandler(adapter).load();
  }

  @SuppressLint("DefaultLocale")
  @Override
  public void fail(int code, String msg) {
    Logger.logError(MintegralExpressNativeAdAdapter.getTag(),
        String.format("[Mintegral] Init SDK failed, %d:%s", code, msg));
    adapter.setStatus(5);
    if (listener != null) {
      // code is formatted with %s, so code 3 with message "x" gives "ErrorCode=3, ErrorMessage=x".
      listener.onEvent(
          new AdEvent(2,
              new PlatformError(100101,
                  String.format("ErrorCode=%s, ErrorMessage=%s", code, msg)))
      );
    }
  }
}

/*
 * Adapts the GDT native express ad SDK to the common express native ad base class. loadAd checks
 * the key and block id, initialises the SDK, builds the NativeExpressAD once and asks it for the
 * wanted number of ads. Results come back through the inner listener: each returned view is
 * wrapped in a GdtExpressNativeAd and stored on the adapter, and the caller's event listener is
 * told. Render, exposure, click and close callbacks are then sent to whatever interaction listener
 * was registered for that exact view. Status codes move from 1 (loading) to 3 and 4 on success, or
 * to 5 on failure.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.text.TextUtils;

import com.meizu.ads.AdSlot;
import com.meizu.ads.nativead2.ExpressNativeAd;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通第三方模板广告适配器
 */
public class ExpressGdtNativeAdAdapter extends BaseExpressNativeAd<ExpressNativeAd> {

    public static final String TAG = Constants.TAG_PREFIX + "ExpressGDTNativeAdAdapter";

    public NativeExpressAD expressAD;
    public boolean showDownloadConfirm = false;


    public ExpressGdtNativeAdAdapter() {
        super();
    }


    /**
     * 这里调用第三方模板广告SDK加载广告的方法，
     *
     * @param activity 广告展示的Activity
     * @param slot     平台广告展示需要的参数。
     */
    @Override
    public void loadAd(final Activity activity, final AdSlot slot) {
        super.loadAd(activity, slot);
        Logger.info(TAG, "[GDT] Start to load express native ad: AppKey=" + getAppKey() + "， TPBlockId=" + getThirdBlockId());

        final AdEventListener listener = getEventListener();
        // These sentinel sizes are passed to ADSize whenever the slot gives no positive width or
        // height.
        int expressViewWidth = -1;
        int expressViewHeight = -2;

        // A missing slot, app key or third-party block id ends the load with status 5 and an event
        // of type -1 carrying error 4001, before the SDK is touched.
        if (null == slot || TextUtils.isEmpty(getAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            Logger.warn("NullParams : [appKey=" + getAppKey() + "thirdBlockId=" + getThirdBlockId() + "]");
            setStatus(5);
            if (null != listener) {
                listener.onEvent(new AdEvent(-1, new PlatformError(4001, "Invalid arguments.")));
            }
            return;
        }
        setBlockId(slot.getBlockId());
        setStatus(1);
        reportEvent("03");
        // The value is truncated before the check, so an accepted width of 0.7 gives 0 and the
        // default -1 is kept.
        if ((int) slot.getExpressViewAcceptedWidth() > 0) {
            expressViewWidth = (int) slot.getExpressViewAcceptedWidth();
        }
        if ((int) slot.getExpressViewAcceptedHeight() > 0) {
            expressViewHeight = (int) slot.getExpressViewAcceptedHeight();
        }

        GdtSdkHelper.init(activity, getAppKey());

        // The SDK object is built only on the first load and reused afterwards. Its size, block id
        // and the listener wrapping the event listener are all fixed at that point, so later loads
        // report to the listener captured the first time.
        if (null == expressAD) {
            expressAD = new NativeExpressAD(activity, new ADSize(expressViewWidth, expressViewHeight), getThirdBlockId(), new ExpressAdListener(listener));
            VideoOption videoOption = new VideoOption.Builder()
                    .setNeedCoverImage(true)
                    .setAutoPlayMuted(true)
                    .setEnableDetailPage(true)
                    .setEnableUserControl(false)
                    .setNeedProgressBar(false)
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI) // WIFI 环境下可以自动播放视频
                    .build();

            expressAD.setVideoOption(videoOption);
        }


        // A non-positive count from the slot falls back to requesting a single ad.
        int count = slot.getAdCount() > 0 ? slot.getAdCount() : 1;

        expressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        expressAD.loadAD(count);
    }

    /**
     * 应用从配置中心拉取该平台下的具体配置
     *
     * @param config 配置对象
     */
    @Override
    public void setConfig(PlatformConfig config) {
        super.setConfig(config);

        if (null != config) {
            String unitType = config.getType();
            // The unit type must be all digits. "1000" turns the download confirmation on and any
            // other number turns it off. A non-numeric or empty type leaves the previous value
            // unchanged.
            if (!StringUtils.isEmpty(unitType) && TextUtils.isDigitsOnly(unitType)) {
                showDownloadConfirm = Integer.parseInt(unitType) == 1000;
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return GdtSdkHelper.isSdkAvailable(AdSdkManager2.appContext);
    }

    /**
     * 返回模板广告第三方SDK的版本号.
     *
     * @return 版本号
     */
    @Override
    public String getSdkVersion() {

        return "4.351.1221";
    }


    /*广点通第三方模板广告的展示监听器
     */
    class ExpressAdListener implements NativeExpressAD.NativeExpressADListener {

        public AdEventListener callback;

        public ExpressAdListener(AdEventListener listener) {
            callback = listener;
        }


        @Override
        public void onADLoaded(List<NativeExpressADView> adList) {
            // A success callback with no views is handled like a no-fill: status 5 and error 1001.
            if (adList == null || adList.isEmpty()) {
                Logger.warn(TAG, "Load ads failed, method '#onADLoaded' is invoked, but no data return.");
                setStatus(5);
                if (null != callback) {
                    callback.onEvent(new AdEvent(2, new PlatformError(1001, "No AD ready.")));
                }

                return;
            }
            Logger.info(TAG, "Express native ads load success : " + adList);

            List<ExpressNativeAd> list = new ArrayList<>();
            for (NativeExpressADView v : adList) {
                // The download confirmation listener is attached to each view only when the
                // platform config asked for it.
                if (showDownloadConfirm) {
                    v.setDownloadConfirmListener(GdtSdkHelper.downloadConfirmListener);
                }
                // The adapter is passed twice: once as the owner that keeps interaction listeners
                // and once as the event listener the wrapper reports render events to.
                list.add(new GdtExpressNativeAd(ExpressGdtNativeAdAdapter.this, v, ExpressGdtNativeAdAdapter.this));
            }

            setExpressAds(list);
            // Status 3 is set before the success event and 4 after it, so code running inside the
            // callback still sees 3.
            setStatus(3);
            reportEvent("04");
            if (null != callback) {
                callback.onEvent(new AdEvent(1, ExpressGdtNativeAdAdapter.this));
            }
            setStatus(4);
        }

        @Override
        public void onRenderSuccess(NativeExpressADView adView) {
            Logger.debug(TAG, "Render ads success...");

            // interactionListeners is keyed by the SDK view, so only the wrapper registered for
            // this view is notified.
            ExpressNativeAd.NativeAdInteractionListener listener = interactionListeners.get(adView);
            if (null != listener) {
                listener.onRenderSuccess();
            }

        }

        @Override
        public void onRenderFail(NativeExpressADView adView) {
            Logger.warn(TAG, "Render ads failed...");
            // A render failure also marks the whole adapter as failed (status 5), not only this
            // view.
            setStatus(5);

            ExpressNativeAd.NativeAdInteractionListener listener = interactionListeners.get(adView);
            if (null != listener) {
                listener.onRenderFail(1002, "Show error : AD template rendering failed.");
            }
        }

        @Override
        public void onADExposure(NativeExpressADView adView) {
            Logger.debug(TAG, "Display ads success...");
            // The exposure goes through the adapter's own onEvent as event type 4, and then to the
            // view's interaction listener.
            onEvent(new AdEvent(4));
            ExpressNativeAd.NativeAdInteractionListener listener = interactionListeners.get(adView);
            if (null != listener) {
                listener.onAdShow();
            }
        }

        @Override
        public void onADClicked(NativeExpressADView adView) {
            Logger.debug(TAG, "Click ads success...");
            reportEvent("06");
            ExpressNativeAd.NativeAdInteractionListener listener = interactionListeners.get(adView);
            if (null != listener) {
                listener.onAdClick();
            }
        }

        @Override
        public void onADClosed(NativeExpressADView adView) {
            Logger.debug(TAG, "Close ads success...");
            reportEvent("07");
            ExpressNativeAd.NativeAdInteractionListener listener = interactionListeners.get(adView);
            if (null != listener) {
                listener.onAdClosed();
            }
        }

        @Override
        public void onADLeftApplication(NativeExpressADView adView) {

        }

        @Override
        public void onADOpenOverlay(NativeExpressADView adView) {

        }

        @Override
        public void onADCloseOverlay(NativeExpressADView adView) {

        }

        @Override
        public void onNoAD(AdError adError) {
            Logger.warn(TAG, "Load ads failed, method '#onADLoaded' is invoked, but no data return.");
            setStatus(5);
            if (null != callback) {
                // The SDK's error code and message are joined as "code:message" inside a 1001
                // platform error.
                callback.onEvent(new AdEvent(2, new PlatformError(1001, adError.getErrorCode() + ":" + adError.getErrorMsg())));
            }
        }

    }


}

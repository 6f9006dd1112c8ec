/*
 * Adapts Kuaishou feed ads to the host's express native ad contract. loadAd validates the slot and
 * keys, reports event 03 and asks the Kuaishou load manager for a batch of feed ads.
 * KsFeedLoadListener wraps each returned ad as a KsTemplateAd and signals success or failure
 * through AdEvent objects sent to the adapter's event listener. bindInteractionListener connects a
 * wrapped ad's clicks, shows and dislikes to both event reporting and the host's interaction
 * listener.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.meizu.ads.AdSlot;
import com.meizu.ads.nativead2.ExpressNativeAd;

import java.util.ArrayList;
import java.util.List;

public class KsExpressNativeAdapter extends BaseExpressNativeAd<ExpressNativeAd> {

    public static final String TAG = Constants.TAG_PREFIX + "KsTemplateAdAdapter";

    public AdEventListener listener;
    public Activity activity;

    @Override
    public void loadAd(Activity activity, AdSlot slot) {
        super.loadAd(activity, slot);
        Logger.logInfo(TAG, "[KuaiShou] Start to load express native ad: " + slot.getBlockId());
        this.listener = getEventListener();
        // Missing slot or keys end the load with status 5 and an AdEvent of type -1 carrying code
        // 4001; no ads are requested.
        if (slot == null || TextUtils.isEmpty(getAppKey()) || TextUtils.isEmpty(getThirdBlockId())) {
            Logger.logWarn("NullParams : [appKey=" + getAppKey() + "thirdBlockId=" + getThirdBlockId() + "]");
            setStatus(5);
            if (listener != null) {
                listener.onEvent(new AdEvent(-1, new PlatformError(4001, "Invalid arguments.")));
            }
            return;
        }
        setBlockId(slot.getBlockId());
        this.activity = activity;
        setStatus(1);
        reportEvent("03");
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager != null) {
            try {
                // The third-party block id must be numeric, because Long.parseLong throws on
                // anything else and the catch below reports that as an init failure with code
                // 2001. adNum requests as many ads as the slot's count.
                loadManager.loadConfigFeedAd(new KsScene.Builder(Long.parseLong(getThirdBlockId())).adNum(slot.getAdCount()).build(),
                        new KsFeedLoadListener());
            } catch (Throwable e) {
                Logger.logWarn(TAG, "KuaiShou(SDK) init failed: " + e.getLocalizedMessage());
                setStatus(5);
                if (listener != null) {
                    listener.onEvent(new AdEvent(2,
                            new PlatformError(2001, "KuaiShou(SDK) init failed: " + e.getLocalizedMessage())));
                }
            }
        } else {
            Logger.logWarn(TAG, "KuaiShou(SDK) load feed ad failed: LoadManager is null.");
            setStatus(5);
            if (listener != null) {
                listener.onEvent(new AdEvent(2,
                        new PlatformError(2001, "KuaiShou(SDK) load feed ad failed: LoadManager is null.")));
            }
        }
    }

    /**
     * Wraps the host listener so that Kuaishou callbacks on this ad also report events before
     * being forwarded.
     */
    public void bindInteractionListener(KsFeedAd ad, ExpressNativeAd.NativeAdInteractionListener hostListener) {
        KsInteractionListener interactionListener = new KsInteractionListener();
        interactionListener.setListener(hostListener);
        ad.setAdInteractionListener(interactionListener);
    }

    @Override
    public boolean isAvailable() {
        return KuaishouSdkHelper.getInstance().isAvailable();
    }

    @Override
    public String getSdkVersion() {
        return "3.4.2.2";
    }

    public Activity getActivity() {
        return activity;
    }

    private class KsFeedLoadListener implements KsLoadManager.FeedAdListener {

        public KsFeedLoadListener() {
        }

        /**
         * Load errors from the SDK become code 1001, with the SDK's code and message kept in the
         * text.
         */
        @Override
        public void onError(int code, String msg) {
            Logger.logWarn(TAG, "KuaiShou load feed ad failed: " + code + "-:-" + msg);
            setStatus(5);
            if (listener != null) {
                listener.onEvent(new AdEvent(2,
                        new PlatformError(1001, "KuaiShou load feed ad failed: " + code + "-:-" + msg)));
            }
        }

        @Override
        public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
            // A null or empty list counts as a failure with code 100105, even though the SDK
            // reported success.
            if (list == null || list.isEmpty()) {
                Logger.logError(TAG, "[KuaiShou] load express native ad success, but ad instance list is empty");
                setStatus(5);
                if (listener != null) {
                    listener.onEvent(new AdEvent(2,
                            new PlatformError(100105, "Third-party ad platform load ad success, but ad data list is empty.")));
                }
            } else {
                Logger.logInfo(TAG, "Express native ads load success : " + list);
                List<ExpressNativeAd> result = new ArrayList<>();
                for (KsFeedAd ad : list) {
                    result.add(new KsTemplateAd(KsExpressNativeAdapter.this, ad, KsExpressNativeAdapter.this));
                }
                // Status is 3 while the success event is delivered and moves to 4 right after the
                // listener returns.
                setExpressAds(result);
                setStatus(3);
                if (listener != null) {
                    listener.onEvent(new AdEvent(1, KsExpressNativeAdapter.this));
                }
                setStatus(4);
            }
        }
    }

    private class KsInteractionListener implements KsFeedAd.AdInteractionListener {

        public ExpressNativeAd.NativeAdInteractionListener listener;

        public KsInteractionListener() {
        }

        public void setListener(ExpressNativeAd.NativeAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdClicked() {
            Logger.logDebug(TAG, "Click ads success...");
            reportEvent("06");
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdShow() {
            Logger.logDebug(TAG, "Display ads success...");
            // The show goes to the adapter's own onEvent as an AdEvent of type 4 before the host
            // is told, whereas a click reports event 06 directly.
            onEvent(new AdEvent(4));
            if (listener != null) {
                listener.onAdShow();
            }
        }

        /**
         * A dislike is handled as a close: it reports event 07 and calls the host's onAdClosed.
         */
        @Override
        public void onDislikeClicked() {
            Logger.logDebug(TAG, "#onDislikeClicked()");
            reportEvent("07");
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }
}

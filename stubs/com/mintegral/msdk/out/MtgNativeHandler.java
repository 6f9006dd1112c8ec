// Stand-in for the Mintegral SDK (not vendor code): only the members the project calls.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads native ads for the unit id in its properties ("unit_id", count "ad_num"): on the main
 * looper, campaigns for a non-empty id, else onAdLoadError. A registered view reports the
 * impression once it is on the window, and a tap on one of its clickable views reports the click.
 */
public class MtgNativeHandler {
    private final Map<String, Object> properties;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NativeListener.NativeAdListener listener;

    public MtgNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                Object unitId = properties.get("unit_id");
                if (unitId == null || TextUtils.isEmpty(unitId.toString())) {
                    listener.onAdLoadError("no ad: empty unit id");
                    return;
                }
                int count = 1;
                Object adNum = properties.get("ad_num");
                if (adNum instanceof Integer && (Integer) adNum > 0) {
                    count = (Integer) adNum;
                }
                List<Campaign> campaigns = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    // This stub builds the campaigns on the device from the unit id and its index,
                    // for example "abc-0" and "abc-1" for an "ad_num" of 2, and sends no network
                    // request, unlike the Mintegral SDK, which fetches its ads from its servers.
                    campaigns.add(new Campaign(unitId + "-" + i, 1, "Stand-in app " + i, "Stand-in ad " + i));
                }
                listener.onAdLoaded(campaigns, 0);
            }
        });
    }

    public void registerView(View view, List<View> clickableViews, final Campaign campaign) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(campaign);
                }
            }
        };
        if (clickableViews != null) {
            for (View v : clickableViews) {
                v.setOnClickListener(click);
            }
        }
        view.setOnClickListener(click);
        final Runnable impression = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoggingImpression(1);
                }
            }
        };
        if (view.isAttachedToWindow()) {
            mainHandler.post(impression);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    impression.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    public void unregisterView(View view, Campaign campaign) {
        view.setOnClickListener(null);
    }
}

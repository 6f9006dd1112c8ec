/*
 * Registers the class name of each reward-video adapter under a network key in the inherited
 * cache, and forwards host lifecycle events to the providers already cached. Each lifecycle method
 * takes a snapshot of the cache, skips a null snapshot, and calls its hook only on providers that
 * implement the matching interface. A Throwable stops the loop, so the remaining providers miss
 * that event.
 */
package com.meizu.comm.core;

import java.util.Map;

public class AdProviderManager extends AdapterCache<AdProvider> {

    public AdProviderManager() {
        // Classes are stored by name from getName(); adding a network means adding one put here.
        classNames.put("Toutiao",ToutiaoRewardVideoAdapter.class.getName());
        classNames.put("GDT",GdtRewardVideo.class.getName());
        classNames.put("GDT_Express",GdtRewardVideoAd.class.getName());
        classNames.put("Sigmob", SigmobVideoAdapter.class.getName());
        classNames.put("Mintegral", MintegralRewardVideoAdapter.class.getName());
        classNames.put("Baidu", BaiduRewardVideoAd.class.getName());
        classNames.put("Kuaishou", KuaiShouRewardVideoAdapter.class.getName());
    }

    public void destroyProviders() {
        Map<String, AdProvider> providers;
        try {
            providers = adCache.snapshot();
            if (providers != null) {
                for (AdProvider ad : providers.values()) {
                    // Providers stay in the cache; only AdLifecycle ones receive onDestroy.
                    if (ad instanceof AdLifecycle) {
                        ((AdLifecycle) ad).onDestroy();
                    }
                }
            }
        } catch (Throwable e) {
            // The error is printed, not rethrown, so callers never see a failure.
            e.printStackTrace();
        }
    }

    public void pauseProviders() {
        Map<String, AdProvider> providers;
        try {
            providers = adCache.snapshot();
            if (providers != null) {
                for (AdProvider ad : providers.values()) {
                    // Pause and resume both check PausableAd, so a provider gets both hooks or
                    // neither.
                    if (ad instanceof PausableAd) {
                        ((PausableAd) ad).onPause();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void resumeProviders() {
        Map<String, AdProvider> providers;
        try {
            providers = adCache.snapshot();
            if (providers != null) {
                for (AdProvider ad : providers.values()) {
                    if (ad instanceof PausableAd) {
                        ((PausableAd) ad).onResume();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}

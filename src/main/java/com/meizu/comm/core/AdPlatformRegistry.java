/*
 * Fills the inherited classNames map with platform keys and the fully qualified names of the
 * adapter classes that serve them. Keys with a _Video suffix select a platform's video adapter.
 */
package com.meizu.comm.core;

/**
 * 为广告网盟建立广告本地实现的绑定
 */
public class AdPlatformRegistry extends AdapterCache<AbstractAdAdapter> {
    public AdPlatformRegistry() {
        classNames.put("GDT", GdtInterstitialAdapter.class.getName());
        classNames.put("GDT_Video", GdtInterstitialAd.class.getName());
        classNames.put("Toutiao", ToutiaoInterstitialAdapter.class.getName());
        classNames.put("Toutiao_Video", ToutiaoVideoAdapter.class.getName());
        classNames.put("Mintegral", MintegralInterstitialAd.class.getName());
        classNames.put("Mintegral_Video", MintegralInterstitialVideoAdapter.class.getName());
        classNames.put("Baidu", BaiduAdapter.class.getName());
        classNames.put("Sigmob", SigmobInterstitialAdapter.class.getName());
        // Both Kuaishou keys resolve to the same class.
        classNames.put("Kuaishou", KsVideoInterstitialAd.class.getName());
        classNames.put("Kuaishou_Video", KsVideoInterstitialAd.class.getName());
    }
}

package com.meizu.comm.core;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates the splash platform adapters by the platform name of the config.
 */
public class AdPlatformFactory {
    public static final String TAG = Constants.TAG_PREFIX + "AdPlatformFactory";

    /**
     * Created lazily by getInstance.
     */
    public static AdPlatformFactory instance;

    // 开屏广告支持的平台
    public Map<String, String> platformMap = new LinkedHashMap<String, String>();

    public AdPlatformFactory() {
        this.platformMap.put("GDT", GdtSplashAd.class.getName());
        this.platformMap.put("Baidu", BaiduSplashAdapter.class.getName());
        this.platformMap.put("Sigmob", SigmobSplashAd.class.getName());
        this.platformMap.put("Toutiao", ToutiaoSplashAdapter.class.getName());
    }

    public static AdPlatformFactory getInstance() {
        if (null == instance) {
            synchronized (AdPlatformFactory.class) {
                if (null == instance) {
                    instance = new AdPlatformFactory();
                }
            }
        }
        return instance;
    }

    public String getPlatformNames() {
        return TextUtils.join(",", platformMap.keySet());
    }

    /**
     * A new adapter for each call, bound to the config.
     * @return the adapter, or null if the platform is unknown or its SDK is not available
     */
    public AdPlatform createPlatform(PlatformConfig config) {
        if (config == null) {
            return null;
        }
        String className = platformMap.get(config.getName());
        if (TextUtils.isEmpty(className)) {
            Logger.e(TAG, "Unsupported splash platform: " + config.getName());
            return null;
        }
        try {
            // Needs a public no-argument constructor. Any Throwable, including a missing SDK
            // class, ends in null.
            AdPlatform platform = (AdPlatform) Class.forName(className).newInstance();
            // The config is bound only on success. An adapter that is unavailable or unsupported
            // is dropped, and null is returned.
            if (platform.isAvailable() && platform.isSupported()) {
                platform.setConfig(config);
                return platform;
            }
        } catch (Throwable t) { // 第三方SDK没有集成
            Logger.e(TAG, t.getClass().getSimpleName());
        }
        return null;
    }
}

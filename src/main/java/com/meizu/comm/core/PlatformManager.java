/*
 * Keeps a name-to-class registry of banner ad adapters and creates adapter instances by
 * reflection. The constructor prunes entries whose class cannot be loaded, cannot be built through
 * a public no-argument constructor, or reports itself unavailable or unsupported. It caches the
 * surviving names as a comma-separated string. createPlatform looks up a config's name, builds a
 * fresh instance, checks it again and hands it the config; any failure removes that name, so later
 * requests for it return null at the lookup. getInstance provides one shared instance.
 */
package com.meizu.comm.core;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用于管理各平台的广告，目前只支持Banner类型
 */
public class PlatformManager {
    /**
     * Lazily created singleton, double-checked under the class lock.
     */
    public static volatile PlatformManager instance;

    public static final String TAG = Constants.TAG
            + PlatformManager.class.getSimpleName();

    // 管理所支持的平台
    public Map<String, String> platformMap = new ConcurrentHashMap<String, String>();
    /**
     * The loader that loaded PlatformManager; adapter classes it cannot find fail both the
     * constructor check and createPlatform.
     */
    public ClassLoader classLoader;
    /**
     * Built once in the constructor; removePlatform does not update it.
     */
    public final String supportedPlatforms;

    public PlatformManager() {
        // 注册支持的第三方平台
        this.platformMap.put("GDT", GdtBannerAd.class.getName());
        this.platformMap.put("Baidu", BaiduBannerAd.class.getName());
        this.platformMap.put("Toutiao", ToutiaoBannerAdapter.class.getName());
        this.platformMap.put("Mintegral", MintegralBannerAdapter.class.getName());

        this.classLoader = PlatformManager.class.getClassLoader();
        // 缓存可用的平台信息
        StringBuilder sb = new StringBuilder();
        // The ConcurrentHashMap iterator supports remove during the loop. Its order is
        // unspecified, so the name order in supportedPlatforms is not fixed.
        Iterator<Map.Entry<String, String>> iterator = platformMap.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String platform = entry.getKey();
            String className = entry.getValue();
            if (StringUtils.isBlank(className)
                    || !this.isPlatformSupported(className)) {
                iterator.remove();
                continue;
            }
            sb.append(platform).append(",");
        }

        // Drops the trailing comma: "GDT,Baidu," becomes "GDT,Baidu". With no platforms left, the
        // string stays empty.
        int length = sb.length();
        if (length > 0) {
            sb.setLength(length - 1);
        }
        this.supportedPlatforms = sb.toString();
    }

    /**
     * Double-checked locking: the volatile field and the second null check inside the class lock
     * give one instance even when threads race.
     */
    public static PlatformManager getInstance() {
        if (null == instance) {
            synchronized (PlatformManager.class) {
                if (null == instance) {
                    instance = new PlatformManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据平台类型名创建加载器
     * @param config 平台SDK配置
     * @return 返回可用的平台实例，不可用时返回null
     */
    @SuppressLint("DefaultLocale")
    public BaseAd createPlatform(PlatformConfig config) {
        // config must be non-null, as its getters are called first.
        String name = config.getName();
        String appKey = config.getAppKey();
        String appSecret = config.getAppSecret();
        String tpBlockId = config.getTpBlockId(); // 第三方的BlockId
        // The secret is masked with "******" when non-empty; an empty or null secret is logged as
        // it is.
        Logger.i(
                TAG,
                String.format(
                        "Name:%s, Key:%s, Secret:%s, TPBlockId:%s, Index:%d, Weight:%d",
                        name, appKey, TextUtils.isEmpty(appSecret) ? appSecret : "******", tpBlockId,
                        config.getIndex(), config.getWeight()));
        String className = this.platformMap.get(name);
        // An unknown or already removed name returns null without touching the map.
        if (null != className
                && !TextUtils.isEmpty(className)) {
            try {
                Class<?> platformClass = this.classLoader.loadClass(
                        className);
                if (null != platformClass) {
                    // newInstance needs an accessible no-argument constructor; any Exception from
                    // it or from loadClass is logged by class name.
                    Object object = platformClass.newInstance();
                    if (object instanceof BaseAd) {
                        BaseAd platform = (BaseAd) object;
                        // Every call returns a new adapter, and only available and supported ones
                        // receive the config.
                        if (platform.isAvailable() && platform.isSupported()) { // SDK可用
                            platform.setConfig(config);
                            return platform;
                        }
                    } else {
                        Logger.e(TAG, "Cannot convert type BaseBannerPlatform or SDK include error");
                    }
                }
            } catch (Exception e) { // 若某第三方SDK没有集成，要过滤掉不做处理
                Logger.e(TAG, e.getClass().getSimpleName());
            }
            // Reached on every path that did not return, so a name that fails once is not tried
            // again by this instance.
            removePlatform(name); // 将该平台从列表中移除
        }
        return null;
    }

    /**
     * Builds a throwaway instance to test availability; any Throwable, including a missing class
     * or a failed cast to BaseAd, gives false.
     */
    public final boolean isPlatformSupported(String className) {
        boolean supported = false;
        try {
            Class<?> platformClass = this.classLoader.loadClass(className);
            if (null != platformClass) {
                // 获取构造函数
                Constructor<?> constructor = platformClass
                        .getConstructor();
                constructor.setAccessible(true);
                BaseAd platform = (BaseAd) constructor
                        .newInstance();
                if (platform.isAvailable() && platform.isSupported()) {
                    return true;
                }
            }
        } catch (Throwable t) {
        }
        return supported;
    }

    // 移除不支持的平台缓存
    public final void removePlatform(String name) {
        // Also called by createPlatform; the map is concurrent, so removal may overlap with
        // lookups.
        this.platformMap.remove(name);
    }

}

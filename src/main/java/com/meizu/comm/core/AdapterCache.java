package com.meizu.comm.core;

import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Loads platform adapters by class name and caches up to 5 instances.
 */
public class AdapterCache<T extends AdInstance> implements AdapterLoader {
    public LruCache<String, T> adCache;
    public HashMap<String, String> classNames;
    public HashSet<String> preferredKeys = new HashSet<>();
    public ClassLoader classLoader;
    public final String keyList;

    /**
     * One loader per type, shared process-wide.
     */
    public static final SparseArray<AdapterLoader> adapters = new SparseArray<>();

    public AdapterCache() {
        classNames = new HashMap<>();
        adCache = new LruCache<>(5);
        classLoader = getClass().getClassLoader();

        StringBuilder builder = new StringBuilder();
        // classNames is still empty here, so this loop has nothing to filter and keyList is empty.
        Iterator<Map.Entry<String, String>> itr = classNames.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, String> en = itr.next();
            String key = en.getKey();
            if (!isSupported(key)) {
                itr.remove();
                continue;
            }

            builder.append(key).append(",");
        }
        int len = builder.length();
        if (len > 0) {
            len -= 1;
            builder.setLength(len);
        }
        keyList = builder.toString();
    }

    /**
     * Unknown types get the default loader; each type's loader is built once and then reused.
     */
    public static AdapterLoader createAdapter(int type) {
        AdapterLoader loader = adapters.get(type);
        if (loader == null) {
            if (type == 3){
                loader = new AdProviderManager();
            }else if (type == 2){
                loader =  new AdPlatformRegistry();
            }else if(type == 4) {
                loader = new AdClassRegistry();
            } else {
                loader = new AdapterDefault();

            }
            adapters.put(type, loader);
        }

        return loader;
    }

    @Override
    public T loadAdapter(PlatformConfig sc) {
        String name = sc.getPlatformName();
        String appId = sc.getAppKey();
        String secret = sc.getAppSecret();
        String posId = sc.getPlatformId();
        int v = sc.getVersion();

        if (TextUtils.isEmpty(name)) {
            return null;
        }

        PlatformIdParser parser = new PlatformIdParser(name);
        String platform = parser.getPlatform();
        int ver = parser.getVersion();

        String cacheId = AdKeyBuilder.build(name, appId, posId);

        // For preferred platforms the cache key is the platform name alone, so all configs share
        // one adapter.
        if (preferredKeys.contains(platform)) {//优先按platform名加载SDK适配器
            cacheId = platform;
        }

        if (adCache.get(cacheId) != null) {
            return adCache.get(cacheId);
        }

        String key = platform;
        // A version above 1 must match a "_V" key exactly, with no fall back to the plain platform
        // name.
        if (v > 1) {//带特殊version后缀的，只支持精确匹配
            key += ("_V" + v);
        }

        String className = classNames.get(key);

        if (TextUtils.isEmpty(className)) {
            return null;
        }

        T adapter = null;
        try {
            Class c = classLoader.loadClass(className);

            if (c != null) {
                Object o = c.newInstance();
                if (o instanceof AdInstance) {
                    // Unavailable or unsupported adapters return null and are not cached.
                    if (!((AdInstance) o).isAvailable() || !((AdInstance) o).isSupported()) {
                        return null;
                    }
                    adapter = (T) o;
                    adapter.setConfig(sc);
                    adCache.put(cacheId, adapter);
                }

            }
        } catch (Throwable e) {
            // ignore
        }

        return adapter;
    }

    public final boolean isSupported(String name) {
        boolean bSupported = false;
        if (classNames.containsKey(name)) {
            try {
                Class c = classLoader.loadClass(classNames.get(name));

                if (c != null) {
                    Constructor ctor = c.getConstructor();

                    ctor.setAccessible(true);
                    Object o = ctor.newInstance();
                    if (o instanceof AdInstance) {
                        if (((AdInstance) o).isAvailable() && ((AdInstance) o).isSupported()) {
                            bSupported = true;
                        }
                    }
                }
            } catch (Throwable e) {
                // ignore
            }
        }

        return bSupported;
    }

}

/*
 * Maps a PlatformConfig to an adapter instance. It looks up a class name for the platform, loads
 * that class reflectively through the class loader, and keeps instances that report themselves
 * available and supported in a five-entry LRU cache. A static registry hands out one AdapterLoader
 * per type number, built on first request. The constructor prunes unsupported keys from classNames
 * and joins the rest into keyList.
 */
package com.meizu.comm.core;

import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class AdapterCache<T extends AdInstance> implements AdapterLoader {
    public LruCache<String, T> adCache;
    public HashMap<String, String> classNames;
    /**
     * Platforms named here are cached under the platform name alone, so every config for that
     * platform shares one adapter.
     */
    public HashSet<String> preferredKeys = new HashSet<>();
    public ClassLoader classLoader;
    public final String keyList;

    public static final SparseArray<AdapterLoader> adapters = new SparseArray<>();

    public AdapterCache() {
        classNames = new HashMap<>();
        adCache = new LruCache<>(5);
        classLoader = getClass().getClassLoader();

        // Entries whose class fails isSupported are removed through the iterator; the rest are
        // joined with commas and the trailing comma is cut, so keys a and b give "a,b".
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> itr = classNames.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, String> entry = itr.next();
            String key = entry.getKey();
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
     * Types 3, 2 and 4 get their own loader classes and any other number gets the default; the
     * first instance per type is stored in adapters and returned on every later call.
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
    public T loadAdapter(PlatformConfig config) {
        String name = config.getPlatformName();
        String appKey = config.getAppKey();
        String secret = config.getAppSecret();
        String platformId = config.getPlatformId();
        int version = config.getVersion();

        if (TextUtils.isEmpty(name)) {
            return null;
        }

        PlatformIdParser parser = new PlatformIdParser(name);
        String platform = parser.getPlatform();
        int ver = parser.getVersion();

        // The default cache key mixes name, app key and platform id, so the same platform with
        // different keys gets separate adapters.
        String cacheId = AdKeyBuilder.build(name, appKey, platformId);

        if (preferredKeys.contains(platform)) {//优先按platform名加载SDK适配器
            cacheId = platform;
        }

        // A cache hit skips class loading and returns the stored adapter with the config it was
        // first given.
        if (adCache.get(cacheId) != null) {
            return adCache.get(cacheId);
        }

        String key = platform;
        // Example: platform X with config version 2 looks up "X_V2" only, with no fallback to "X"
        // when that key is absent.
        if (version > 1) {//带特殊version后缀的，只支持精确匹配
            key += ("_V" + version);
        }

        String className = classNames.get(key);

        if (TextUtils.isEmpty(className)) {
            return null;
        }

        T adapter = null;
        try {
            Class adapterClass = classLoader.loadClass(className);

            if (adapterClass != null) {
                // An instance that is not an AdInstance leaves adapter null. One that is
                // unavailable or unsupported returns null and is never cached. Any reflection
                // failure is swallowed and also yields null.
                Object instance = adapterClass.newInstance();
                if (instance instanceof AdInstance) {
                    if (!((AdInstance) instance).isAvailable() || !((AdInstance) instance).isSupported()) {
                        return null;
                    }
                    adapter = (T) instance;
                    adapter.setConfig(config);
                    adCache.put(cacheId, adapter);
                }

            }
        } catch (Throwable e) {
            // ignore
        }

        return adapter;
    }

    /**
     * Builds a throwaway instance through the public no-argument constructor. Returns true only
     * when that instance is an AdInstance that is both available and supported, and false on any
     * exception or unknown name.
     */
    public final boolean isSupported(String name) {
        boolean bSupported = false;
        if (classNames.containsKey(name)) {
            try {
                Class adapterClass = classLoader.loadClass(classNames.get(name));

                if (adapterClass != null) {
                    Constructor ctor = adapterClass.getConstructor();

                    ctor.setAccessible(true);
                    Object instance = ctor.newInstance();
                    if (instance instanceof AdInstance) {
                        if (((AdInstance) instance).isAvailable() && ((AdInstance) instance).isSupported()) {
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

package com.meizu.comm.core;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches the config of an ad type (1 splash, 2 interstitial, 3 reward, 4 express native, 5 banner)
 * from the ad server with the app key given at init, and keeps the last one per type and per
 * type and block id.
 */
public class ConfigManager {
    public static final String TAG = Constants.TAG_PREFIX + "ConfigManager";
    public static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Written by fetch on worker threads, hence the concurrent maps.
     */
    public final Map<Integer, AdConfigContainer> typeConfigs = new ConcurrentHashMap<>();
    public final Map<String, AdConfigContainer> blockConfigs = new ConcurrentHashMap<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Example: type 5 and posId "abc" give "5#abc"; the # keeps clear(1) from matching keys of
     * type 10.
     */
    public static String configKey(int type, String posId) {
        return type + "#" + posId;
    }

    /**
     * Blocking: must not run on the main thread, which delivers the server's answer.
     * Returns null when no config came back (network, server error code or off switch).
     */
    public AdConfigContainer fetch(int type, String posId) {
        AdConfigResponse response = HttpHelper.getInstance().requestConfig(AdSdkManager2.appKey, type, posId);
        return keep(type, posId, response);
    }

    public AdConfigContainer keep(int type, String posId, AdConfigResponse response) {
        // A null response leaves both maps untouched, so the last stored config stays.
        if (response == null) {
            return null;
        }
        // Stored before isValid is checked, so an invalid config still replaces the last one.
        AdConfigContainer container = new AdConfigContainer(type, response.getData());
        // Any block's fetch overwrites the per-type entry, so getConfig returns the latest of all
        // blocks.
        typeConfigs.put(type, container);
        // A blank posId updates only the per-type map.
        if (!StringUtils.isBlank(posId)) {
            blockConfigs.put(configKey(type, posId), container);
        }
        return container;
    }

    /**
     * Fetches the config of a type; sync asks for the block's config on a worker and waits for it,
     * else the request goes out on the queue. The callback runs on the main thread: onResult with a
     * valid config, onError(-1) when none came back, onError(500105) when it is invalid.
     */
    public void request(final int type, final String posId, boolean sync, final ResultCallback<AdConfigContainer> callback) {
        // request still returns at once when sync is set; only the worker waits for the answer.
        if (sync) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final AdConfigContainer container = fetch(type, posId);
                    // Delivered on the main thread, which must not be the thread blocked in fetch.
                    AsyncExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            deliver(type, container, callback);
                        }
                    });
                }
            });
        } else {
            HttpHelper.getInstance().requestConfigAsync(AdSdkManager2.appKey, type, posId, new ResultCallback<AdConfigResponse>() {
                @Override
                public void onResult(AdConfigResponse result) {
                    deliver(type, keep(type, posId, result), callback);
                }

                @Override
                public void onError(int code, String message) {
                    // This path passes the HTTP helper's code through unchanged instead of
                    // deliver's -1.
                    Logger.logError(TAG, "[type=" + type + "] config request failed: " + code + ", " + message);
                    if (callback != null) {
                        callback.onError(code, message);
                    }
                }
            });
        }
    }

    public static void deliver(int type, AdConfigContainer container, ResultCallback<AdConfigContainer> callback) {
        if (callback == null) {
            return;
        }
        if (container == null) {
            Logger.logError(TAG, "Failed to load the AD config of type " + type + ". [errorCode=-1, errorMsg=No Config!]");
            callback.onError(-1, "No Config!");
        } else if (!container.isValid()) {
            Logger.logError(TAG, "The AD config of type " + type + " has been returned, but it is invalid.");
            callback.onError(500105, "AD config has been returned, but it is invalid.");
        } else {
            callback.onResult(container);
        }
    }

    public AdConfigContainer getConfig(int type) {
        return typeConfigs.get(type);
    }

    public int getConfigId(int type, String posId) {
        AdConfigContainer container = blockConfigs.get(configKey(type, posId));
        // 0 when the block was never fetched or its type was cleared.
        return container != null ? container.configId : 0;
    }

    public void clear(int type) {
        typeConfigs.remove(type);
        Iterator<String> keys = blockConfigs.keySet().iterator();
        while (keys.hasNext()) {
            if (keys.next().startsWith(type + "#")) {
                keys.remove();
            }
        }
    }
}

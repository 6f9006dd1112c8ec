package com.meizu.comm.core;

/**
 * Reward video (type 3) name of {@link ConfigManager#fetch}; blocking.
 */
public class ConfigRepository {
    public static AdConfigContainer fetchConfig(String blockId) {
        // Only the ad type is fixed here; blockId is passed on unchanged.
        return ConfigManager.getInstance().fetch(3, blockId);
    }
}

package com.meizu.comm.core;

/**
 * Banner (type 5) name of {@link ConfigManager#fetch}; blocking.
 */
public class AdConfigLoader {
    public static AdConfigContainer load(String blockId) {
        // Type 5 selects banner configs. The call blocks until ConfigManager returns.
        return ConfigManager.getInstance().fetch(5, blockId);
    }
}

package com.meizu.comm.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns a config into the adapters of its sources and, per block, the platform ids of the sources
 * that have an adapter. The ad type of the container (its id) picks the adapter registry
 * (AdapterCache.createAdapter); one adapter per source config, shared where the registry caches
 * it.
 *
 * @param <A> adapter type of the registry
 * @param <C> config type (PlatformConfig)
 */
public class ConfigParser<A, C> {
    /**
     * The registry is chosen by the container id, so every block of one container shares one
     * loader.
     */
    public static final String TAG = Constants.TAG_PREFIX + "ConfigParser";

    public final List<A> platforms = new ArrayList<>();
    /**
     * Insertion order is kept: blocks in container order, ids with prior sources before normal
     * ones.
     */
    public final Map<String, Set<String>> blockPlatformIds = new LinkedHashMap<>();

    public ConfigParser(AdConfigContainer container) {
        if (container == null) {
            // A null container leaves both collections empty instead of throwing.
            return;
        }
        AdapterLoader loader = AdapterCache.createAdapter(container.getContainerId());
        for (AdBlock block : container.getBlocks()) {
            Set<String> platformIds = new LinkedHashSet<>();
            addPlatforms(loader, block.getPriorConfigs(), platformIds);
            addPlatforms(loader, block.getNormalConfigs(), platformIds);
            // A block whose sources all lack an adapter still gets an entry, with an empty set.
            blockPlatformIds.put(block.getBlockId(), platformIds);
        }
    }

    @SuppressWarnings("unchecked")
    public final void addPlatforms(AdapterLoader loader, List<PlatformConfig> configs, Set<String> platformIds) {
        if (configs == null) {
            return;
        }
        for (PlatformConfig config : configs) {
            // The cast is unchecked; a loader returning another type fails only where an element
            // is used as A.
            A adapter = (A) loader.loadAdapter(config);
            if (adapter == null) {
                Logger.warn(TAG, "No adapter for the platform " + config.getPlatformName() + " (" + config.getPlatformId() + ")");
                continue;
            }
            // The registry may hand back a cached adapter, so equal adapters are kept once in the
            // list.
            if (!platforms.contains(adapter)) {
                platforms.add(adapter);
            }
            platformIds.add(config.getPlatformId());
        }
    }

    public List<A> getPlatforms() {
        return platforms;
    }

    /**
     * Returns the live map, so changes made by a caller show up here.
     */
    public Map<String, Set<String>> getBlockPlatformIds() {
        return blockPlatformIds;
    }
}

/*
 * Builds, once from an AdConfigContainer, the native-ad adapters each block may draw on, and
 * answers which of them belong to a block. For each block the constructor walks the prior list and
 * then the general list. It creates an adapter per platform key through AdapterCache and keeps
 * only those whose isAvailable is true, flagging prior ones as shown and general ones as
 * preloaded. One instance per key is shared in the platforms map, and each block's set holds only
 * the keys that block created itself. getPlatforms then resolves a block's keys back to instances.
 */
package com.meizu.comm.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class BlockPlatformRegistry {

    /**
     * Block id to the keys of the adapters created while walking that block.
     */
    private Map<String, Set<String>> blockToIds = new HashMap<>(4);
    /**
     * Platform key to its adapter; each key is created at most once across all blocks.
     */
    private Map<String, BaseExpressNativeAd> platforms = new HashMap<>(4);
    /**
     * Block id to the keys whose adapter was null or unavailable; it is filled and logged here and
     * read nowhere else in this class.
     */
    private Map<String, Set<String>> unavailableIds = new HashMap<>();

    BlockPlatformRegistry(AdConfigContainer config) {
        for (AdBlock blockConfig : config.getBlocks()) {
            Set<String> ids = new HashSet<>();
            blockToIds.put(blockConfig.getBlockId(), ids);

            // 存储优先任务的数据
            List<PlatformConfig> priors = blockConfig.getPriorPlatforms();
            if (priors != null && priors.size() > 0) {
                for (PlatformConfig platformConfig : priors) {
                    BaseExpressNativeAd adsInstance;
                    // 有数据则不需要重复添加
                    if (platforms.containsKey(platformConfig.getKey())) {
                        // A key already created, by an earlier entry or block, is only re-flagged
                        // and skipped, so it is not added to this block's key set.
                        adsInstance = platforms.get(platformConfig.getKey());
                        if (adsInstance != null) {
                            adsInstance.setShown(true);
                        }
                        continue;
                    } else {
                        AdapterLoader factory = AdapterCache.createAdapter(4);
                        // The loader's result is cast to the wrapper type; a null result falls
                        // into the unavailable branch.
                        adsInstance = (BaseExpressNativeAd)factory.loadAdapter(platformConfig);
                        if (adsInstance != null && adsInstance.isAvailable()) {
                            // 此处加载完需要将 shown 设置为 true
                            adsInstance.setShown(true);
                            platforms.put(platformConfig.getKey(), adsInstance);
                            ids.add(platformConfig.getKey());
                        } else {
                            Set<String> unavailable = unavailableIds.get(blockConfig.getBlockId());
                            if (unavailable == null) {
                                unavailable = new HashSet<>();
                                unavailableIds.put(blockConfig.getBlockId(), unavailable);
                            }
                            // For prior entries only a non-null adapter is recorded, under its
                            // buildKey; the general branch below records the config key even when
                            // no adapter was made.
                            if (adsInstance != null) {
                                unavailable.add(adsInstance.buildKey());
                            }
                        }
                    }
                }
            }

            // 存储普通任务的数据
            List<PlatformConfig> generals = blockConfig.getGeneralPlatforms();
            if (generals != null && generals.size() > 0) {
                for (PlatformConfig platformConfig : generals) {
                    BaseExpressNativeAd adsInstance;
                    // 有数据则不需要重复添加
                    if (platforms.containsKey(platformConfig.getKey())) {
                        adsInstance = platforms.get(platformConfig.getKey());
                        if (adsInstance != null) {
                            // Sets preloaded only, leaving any shown flag that a prior entry set
                            // on the same instance in place.
                            adsInstance.setPreloaded(true);
                        }
                        continue;
                    } else {
                        AdapterLoader factory = AdapterCache.createAdapter(4);
                        adsInstance = (BaseExpressNativeAd)factory.loadAdapter(platformConfig);
                        if (adsInstance != null && adsInstance.isAvailable()) {
                            // 此处加载完需要将 preloaded 设置为 true
                            adsInstance.setPreloaded(true);
                            platforms.put(platformConfig.getKey(), adsInstance);
                            ids.add(platformConfig.getKey());
                        } else {
                            Set<String> unavailable = unavailableIds.get(blockConfig.getBlockId());
                            if (unavailable == null) {
                                unavailable = new HashSet<>();
                                unavailableIds.put(blockConfig.getBlockId(), unavailable);
                            }
                            unavailable.add(platformConfig.getKey());
                        }
                    }
                }
            }
        }

        Logger.d("New block platform info : " + blockToIds.toString());
        Logger.d(" New block platform info2 : " + unavailableIds.toString());
    }

    List<BaseExpressNativeAd> getPlatforms(String blockId) {
        Logger.d("Table : " + blockToIds.toString());
        Logger.d("Platforms : " + platforms.toString());

        // A blank id, an unknown block or a block with no keys gives an immutable empty list;
        // otherwise a new list in the set's iteration order, which follows no configured priority.
        if (!StringUtils.isBlank(blockId)) {
            Set<String> ids = blockToIds.get(blockId);
            if (ids != null && ids.size() > 0) {
                List<BaseExpressNativeAd> adsInstances = new ArrayList<>();
                for (String id : ids) {
                    adsInstances.add(platforms.get(id));
                }
                return adsInstances;
            }
        }
        return Collections.emptyList();
    }
}

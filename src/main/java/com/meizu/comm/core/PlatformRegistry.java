/*
 * Keeps ad platforms grouped by block id, along with each platform's show limit and, for each
 * config type and block, the platform ids that type configured last. updatePlatforms reconciles a
 * block against a new config set, creating missing platforms and dropping ones the same type no
 * longer lists. getAvailablePlatforms and getSpecialPlatforms filter by binding state and by the
 * daily show counts kept in AdDailyCounter, and bindPlatform and unbindPlatform tie a platform to
 * a single block.
 */
package com.meizu.comm.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PlatformRegistry {

    public static final String TAG = Constants.TAG_PREFIX + "BannerPlatformContainer";

    public BlockPlatformMap<BaseAd> platforms = new BlockPlatformMap<>();
    /**
     * Keyed by platform id only, so a platform configured under two blocks keeps the limit from
     * the most recent update.
     */
    public Map<String, Integer> showLimits = new HashMap<>();
    // key: config type + block id, value: ids of the platforms that type configured last time
    public Map<String, Set<String>> typePlatformIds = new HashMap<>();

    /**
     * Null parts become "", so a config with a null appKey and one with an empty appKey map to the
     * same platform id.
     */
    public final String buildPlatformId(String platformName, String appKey, String thirdBlockId) {
        if (platformName == null) {
            platformName = "";
        }
        if (appKey == null) {
            appKey = "";
        }
        if (thirdBlockId == null) {
            thirdBlockId = "";
        }
        return BaseAd.buildId(platformName, appKey, thirdBlockId);
    }

    public void bindPlatform(String blockId, String id) {
        BaseAd p = platforms.getPlatform(id);
        // Binding needs all three conditions: the platform exists, it is unbound, and it is listed
        // under this block. Otherwise a warning is logged and nothing changes.
        if (p != null && p.isUnbound() && platforms.getPlatformIds(blockId).contains(id)) {
            p.bind(blockId);
        } else {
            Logger.logWarn(TAG, "Can't bind " + id);
        }
    }

    /**
     * 更新并配Platforms列表
     *
     * @param blockId   blockId
     * @param configSet 广告配置
     */
    public void updatePlatforms(String blockId, Set<AdConfig> configSet) {
        if (TextUtils.isEmpty(blockId) || configSet == null) {
            return;
        }
        if (configSet.isEmpty()) {
            Logger.logInfo(TAG, "There is no configuration information that can be used to create platforms");
            return;
        }

        // 配置列表中可能有已经创建的的platform; only the ids this config type set before are
        // candidates for removal, so updating one type keeps the other type's platforms.
        String typeKey = configSet.iterator().next().getType() + blockId;
        // The type of the first config names the whole set, so every config in one call is treated
        // as the same type. For example, type 2 and block "b1" give the key "2b1".
        Set<String> removePlatformIds = typePlatformIds.containsKey(typeKey)
                ? typePlatformIds.get(typeKey) : new HashSet<String>();
        Set<String> typeIds = new HashSet<>();
        for (AdConfig config : configSet) {
            String platformName = config.getPlatformName();
            String appKey = config.getAppKey();
            String thirdBlockId = config.getThirdBlockId();
            String platformId = buildPlatformId(config.getPlatformName(), appKey, thirdBlockId);
            BaseAd p = platforms.getPlatform(platformId);
            if (p == null) {
                // 新创建的Platform
                p = PlatformManager.getInstance().createPlatform(config.getPlatformConfig());
                if (p == null) {
                    Logger.logWarn(TAG, "Can't create platform " + platformName);
                    continue;
                }
            }

            // Each id still configured is removed from the candidate set. If ids A and B were set
            // last time and the new configs yield A and C, only B is removed afterwards.
            removePlatformIds.remove(p.getId());
            typeIds.add(p.getId());
            // The show limit is overwritten on every update, and the platform's daily counter is
            // reset if it has expired.
            showLimits.put(p.getId(), config.getShowLimit());
            platforms.addPlatform(blockId, p);
            AdDailyCounter.resetIfExpired(showCountKey(p.getId()));
        }

        // The stored set is replaced with the ids from this call, so the next update compares
        // against these.
        typePlatformIds.put(typeKey, typeIds);
        for (String removePlatformId : removePlatformIds) {
            platforms.removePlatform(blockId, removePlatformId);
        }
    }

    public boolean hasPlatform(String adSpaceId) {
        return platforms.hasBlock(adSpaceId);
    }

    public final String showCountKey(String platformId) {
        return platformId + "ShowCount";
    }

    public Set<BaseAd> getPlatforms(String adSpaceId) {
        return platforms.getPlatforms(adSpaceId);
    }

    public Set<BaseAd> getAvailablePlatforms(String adSpaceId) {
        Set<BaseAd> oldPlatforms = getPlatforms(adSpaceId);
        Set<BaseAd> newPlatforms = new HashSet<>();
        for (BaseAd p : oldPlatforms) {
            // A platform is returned only if it is free or already bound to this space, and only
            // if it is under its show limit. Any other platform is logged as bound.
            if ((p.isUnbound() || p.isBoundBy(adSpaceId))
                && checkShowLimit(p.getId())) {
                newPlatforms.add(p);
            } else {
                Logger.logDebug(TAG, p.getId() + " had already been bind");
            }
        }
        return newPlatforms;
    }

    public Set<BaseAd> getSpecialPlatforms(String blockId) {
        Set<BaseAd> oldPlatforms = getPlatforms(blockId);
        Set<BaseAd> newPlatforms = new HashSet<>();
        for (BaseAd p : oldPlatforms) {
            // A platform must already be bound to this block, have status 11 and be under its show
            // limit.
            if (p.isBoundBy(blockId)
                && p.getStatus() == 11
                && checkShowLimit(p.getId())) {
                newPlatforms.add(p);
            }
        }
        return newPlatforms;
    }


    /**
     * Records one show in the daily counter. Platforms with no limit or a limit of 0 are not
     * counted.
     */
    public void clearShowCount(String id) {
        Integer showLimit = showLimits.get(id);
        if (showLimit == null || showLimit == 0) {
            return;
        }

        AdDailyCounter.recordShow(showCountKey(id));
    }

    public final boolean checkShowLimit(String id) {
        Integer showLimit = showLimits.get(id);
        // A platform with no configured limit is always rejected.
        if (showLimit == null) {
            Logger.logError(TAG, "No showLimit config [id=" + id + "]");
            return false;
        }
        if (showLimit == 0) {
            // 长期有效
            return true;
        }

        boolean pass = true;
        CacheEntry info = AdDailyCounter.getCachedRecord(showCountKey(id));
        // With no cached record the check passes. With a limit of 3, a count of 2 passes and a
        // count of 3 fails.
        if (info != null) {
            if (info.getCount() >= showLimit) {
                pass = false;
            }
        }

        if (!pass) {
            Logger.logInfo(TAG, "Platform showLimit no pass [id=" + id + "]");
        }
        return pass;
    }

    public void unbindPlatform(String platformId) {
        BaseAd p = platforms.getPlatform(platformId);
        if (p != null) {
            p.unbind();
        } else {
            Logger.logWarn(TAG, "unbind failed: platform is null");
        }
    }
}

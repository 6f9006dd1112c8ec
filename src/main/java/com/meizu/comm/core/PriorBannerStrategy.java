/*
 * Picks one banner ad among candidates by configured priority. prepare fills the id-to-priority
 * map from configs of type Prior, and choose returns the candidate whose id has the highest entry.
 * The map is never cleared, so repeated prepare calls merge, with later configs overwriting the
 * same key.
 */
package com.meizu.comm.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PriorBannerStrategy implements BannerChooseStrategy.Strategy {
    public static final String TAG = Constants.TAG_PREFIX + "PriorBannerStrategy";
    // Map<ID, Priority(int)>
    public final Map<String, Integer> priorities;

    public PriorBannerStrategy() {
        this.priorities = new HashMap<>();
    }

    @Override
    public BaseAd choose(Set<BaseAd> ads) {
        BaseAd chosen = null;
        int priority = -1;
        for (BaseAd ad: ads) {
            Integer p = priorities.get(ad.getId());
            // Strict comparison starting from -1: ads with no entry or a priority of -1 or lower
            // are never picked. A tie keeps the first ad met in the set's iteration order, and if
            // nothing qualifies the result is null.
            if (p != null && p > priority) {
                priority = p;
                chosen = ad;
            }
        }
        return chosen;
    }

    public final String buildKey(String platformName, String appKey, String thirdBlockId) {
        return BaseAd.buildId(platformName, appKey, thirdBlockId);
    }

    @Override
    public void prepare(Set<AdConfig> configs) {
        for (AdConfig c: configs) {
            if (c.getType() != ConfigType.Prior) {
                Logger.warn(TAG, "Config's type is not Prior");
                continue;
            }
            String appKey = c.getAppKey();
            if (c.getPriority() != -1) {
                priorities.put(buildKey(c.getPlatformName(), appKey, c.getThirdBlockId()), c.getPriority());
            }
        }
    }
}

package com.meizu.comm.core;

import androidx.annotation.NonNull;

import java.util.Set;

/**
 * 向哪个平台请求广告
 */
public class BannerChooseStrategy {

    public static String getTag() {
        return TAG;
    }

    public static final String TAG = Constants.TAG_PREFIX+"BannerChooseStrategy";

    /**
     * Fallback strategy that only logs a warning.
     */
    private static class NoOpStrategy implements Strategy {
        @Override
        public void prepare(Set<AdConfig> adsConfigs) {
            Logger.warn(TAG, "Wrong Strategy");
        }

        @Override
        public BaseAd choose(Set<BaseAd> ads) {
            Logger.warn(TAG, "Wrong Strategy");
            return null;
        }
    }

    /**
     * Creates the strategy for a config type.
     */
    static class StrategyFactory {
        /**
         * Normal maps to weighted choice and Prior to priority choice. Any other type gets a
         * strategy that only warns and chooses null.
         */
        public static Strategy create(@NonNull ConfigType configType) {
            switch (configType) {
                case Normal:
                    return new WeightedBannerStrategy();
                case Prior:
                    return new PriorBannerStrategy();
                default:
                    return new NoOpStrategy();
            }
        }
    }

    /**
     * prepare is given the configs before choose picks one ad from the set, or null when none
     * fits.
     */
    public interface Strategy {
        /**
         * Processes the given ad configs.
         *
         * @param adsConfigs    a set of AdConfigs.
         */
        void prepare(Set<AdConfig> adsConfigs);

        /**
         * The core method of Strategy.
         *
         * @param ads a set of AdPlatform.
         * @return return one of them, or return null
         */
        BaseAd choose(Set<BaseAd> ads);
    }
}

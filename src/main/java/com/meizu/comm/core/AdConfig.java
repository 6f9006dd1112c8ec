package com.meizu.comm.core;

/**
 * One banner platform entry of a block, with its strategy type. Values not set here are read from
 * the platform config.
 */
public class AdConfig {
    public ConfigType type;
    public PlatformConfig platformConfig;
    public String platformName;
    public String appKey;
    public String blockId;
    public String channel;
    public int refreshInterval;
    public int order;
    // -1 means unset
    public int priority = -1;
    public double weight = -1;

    public AdConfig setType(ConfigType type) {
        this.type = type;
        return this;
    }

    public AdConfig setPlatformConfig(PlatformConfig platformConfig) {
        this.platformConfig = platformConfig;
        return this;
    }

    public AdConfig setPlatformName(String platformName) {
        this.platformName = platformName;
        return this;
    }

    public AdConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public AdConfig setBlockId(String blockId) {
        this.blockId = blockId;
        return this;
    }

    public AdConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public AdConfig setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
        return this;
    }

    public AdConfig setOrder(int order) {
        this.order = order;
        return this;
    }

    /**
     * setWeight and setPriority return void, so they cannot be chained like the setters above.
     */
    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public ConfigType getType() {
        return type;
    }

    public PlatformConfig getPlatformConfig() {
        return platformConfig;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getBlockId() {
        return blockId;
    }

    /**
     * Read from the platform config; null when there is none.
     */
    public String getThirdBlockId() {
        return platformConfig != null ? platformConfig.getThirdBlockId() : null;
    }

    public String getSdkId() {
        return platformConfig != null ? platformConfig.getSdkId() : null;
    }

    /**
     * Daily show limit of the platform; 0 means no limit (the config sends <= 0 for no limit).
     */
    public int getShowLimit() {
        // For example, a limit of -1 or 0 gives 0 (no limit), and 5 gives 5. Without a platform
        // config the result is 0.
        int limit = platformConfig != null ? platformConfig.getImpressionLimit() : 0;
        return limit > 0 ? limit : 0;
    }

    public int getPriority() {
        return priority;
    }

    public double getWeight() {
        return weight;
    }

    /**
     * The weighted picker takes relative values, so the weight itself serves as the probability.
     */
    public double getProbability() {
        // The raw weight is returned, -1 included when unset. Weights 1 and 3 share picks in a
        // ratio of 1 to 3.
        return weight;
    }
}

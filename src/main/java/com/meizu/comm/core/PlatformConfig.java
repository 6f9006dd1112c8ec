package com.meizu.comm.core;

/**
 * One ad source of a block, as filed by {@link AdConfigContainer}: the platform's name and id, its
 * app key/secret and position id, and the index (prior list) or weight (weighted list). The block
 * id is our own block id, set when the source is filed under its {@link AdBlock}.
 */
public class PlatformConfig {
    public String name;
    public String posId;
    public int showLimit;
    public int index;
    public int weight;
    public String unitType;
    public String extras;
    public String appKey;
    public String appSecret;
    public String platformId;

    // not filled from the server's source entry
    public String blockId;
    public String adType;
    public String channel;
    public int refreshInterval;
    public String sizeType;

    /**
     * Leaves weight at 0, which suits prior-list sources that are ordered by index.
     */
    public PlatformConfig(String name, String posId, int showLimit, int index, String unitType, String extras) {
        this(name, posId, showLimit, index, 0, unitType, extras);
    }

    public PlatformConfig(String name, String posId, int showLimit, int index, int weight, String unitType, String extras) {
        this.name = name;
        this.posId = posId;
        this.showLimit = showLimit;
        this.index = index;
        this.weight = weight;
        this.unitType = unitType;
        this.extras = extras;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    // platform name
    public String getName() {
        return name;
    }

    /**
     * getPlatformName, getSdkId and getPlacementType all return the platform name, not a separate
     * value.
     */
    public String getPlatformName() {
        return name;
    }

    public String getSdkId() {
        return name;
    }

    public String getPlacementType() {
        return name;
    }

    // the platform's position id
    public String getPosId() {
        return posId;
    }

    /**
     * getTpBlockId through getPlatformTag all return posId, so changing posId changes every one of
     * them.
     */
    public String getTpBlockId() {
        return posId;
    }

    public String getThirdBlockId() {
        return posId;
    }

    public String getPositionId() {
        return posId;
    }

    public String getCodeId() {
        return posId;
    }

    public String getPlatformBlockId() {
        return posId;
    }

    public String getTppId() {
        return posId;
    }

    public String getPlatformTag() {
        return posId;
    }

    // the platform's app key
    public String getAppKey() {
        return appKey;
    }

    /**
     * getAppId, getPlatformAppId, getApId and getSlotBlockId all return appKey, not a separate id.
     */
    public String getAppId() {
        return appKey;
    }

    public String getPlatformAppId() {
        return appKey;
    }

    public String getApId() {
        return appKey;
    }

    public String getSlotBlockId() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    // index: > 0 puts the source in the prior list
    public int getIndex() {
        return index;
    }

    public int getPriority() {
        return index;
    }

    public int getPriorityLevel() {
        return index;
    }

    public int getOrder() {
        return index;
    }

    /**
     * isPrior, isPriority and isEnabled all test index > 0. A source with index 0 or below counts
     * as disabled, whatever its weight.
     */
    public boolean isPrior() {
        return index > 0;
    }

    public boolean isPriority() {
        return index > 0;
    }

    public boolean isEnabled() {
        return index > 0;
    }

    public int getWeight() {
        return weight;
    }

    public int getRate() {
        return weight;
    }

    // showLimit <= 0 means no cap
    public int getImpressionLimit() {
        return showLimit;
    }

    public int getLimit() {
        return showLimit;
    }

    // unit type, "1000" = download confirm flag for GDT
    public String getType() {
        return unitType;
    }

    /**
     * These four getters all return unitType, so they always agree with getType.
     */
    public String getTypeId() {
        return unitType;
    }

    public String getVersionCode() {
        return unitType;
    }

    public String getChannelId() {
        return unitType;
    }

    public String getJsClick() {
        return unitType;
    }

    public String getExtras() {
        return extras;
    }

    public String getPlatformId() {
        return platformId;
    }

    /**
     * Same value as getPlatformId.
     */
    public String getPlatformCode() {
        return platformId;
    }

    // our block id
    public String getBlockId() {
        return blockId;
    }

    /**
     * Returns our own block id, not the platform's position id; for that, use getPosId.
     */
    public String getPlacementId() {
        return blockId;
    }

    public String getAdType() {
        return adType;
    }

    public String getChannel() {
        return channel;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public String getSizeType() {
        return sizeType;
    }

    /**
     * Built from name, appKey and platformId only, so two sources that differ only in posId share
     * one key.
     */
    public String getKey() {
        return AdKeyBuilder.build(name, appKey, platformId);
    }

    /**
     * The version is parsed from the name again on every call.
     */
    public int getVersion() {
        return new PlatformIdParser(name).getVersion();
    }
}

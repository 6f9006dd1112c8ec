/*
 * Groups the platform configs of one block into a prior list and a normal list, and ties each
 * config to this block's id.
 */
package com.meizu.comm.core;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad block of a config under our block id: its sources with a positive index (prior list)
 * and the others (weighted list).
 */
public class AdBlock {
    public final String blockId;
    public final float ratio;
    public final int flags;
    public boolean valid = true;
    public List<PlatformConfig> priorConfigs = new ArrayList<>();
    public List<PlatformConfig> normalConfigs = new ArrayList<>();

    public AdBlock(String blockId, float ratio, int flags) {
        this.blockId = blockId;
        this.ratio = ratio;
        this.flags = flags;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getBlockId() {
        return blockId;
    }

    /**
     * Keeps the given list itself, not a copy, and writes this block's id into each config, so a
     * config reports the block that set it last.
     */
    public void setIndexedPlatforms(List<PlatformConfig> platforms) {
        this.priorConfigs = platforms;
        for (PlatformConfig pc : platforms) {
            pc.setBlockId(blockId);
        }
    }

    public void setWeightedPlatforms(List<PlatformConfig> platforms) {
        this.normalConfigs = platforms;
        for (PlatformConfig pc : platforms) {
            pc.setBlockId(blockId);
        }
    }

    public List<PlatformConfig> getPriorConfigs() {
        return priorConfigs;
    }

    public List<PlatformConfig> getNormalConfigs() {
        return normalConfigs;
    }

    /**
     * Returns the same list as getPriorConfigs; getGeneralPlatforms likewise returns
     * normalConfigs.
     */
    public List<PlatformConfig> getPriorPlatforms() {
        return priorConfigs;
    }

    public List<PlatformConfig> getGeneralPlatforms() {
        return normalConfigs;
    }
}

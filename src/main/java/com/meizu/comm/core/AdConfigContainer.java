/*
 * Turns an app ad configuration response into AdBlock objects keyed by position id, each holding
 * two lists of third-party platform settings. The constructor records the container and config
 * ids, then runs parseConfig once and stores its verdict in valid. getBlock and getBlocks read the
 * blocks map that parsing filled. Sources with an index above zero go to a block's indexed list,
 * and the rest go to its weighted list along with their weight.
 */
package com.meizu.comm.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdConfigContainer {
    public final String tag;

    public int containerId;
    /**
     * Keyed by position id in config order; a repeated id replaces the earlier block's value but
     * keeps the first position.
     */
    public Map<String, AdBlock> blocks;
    public int configId;
    public boolean valid;

    public AdConfigContainer(int id, AdConfigResponse.AppConfig appConfig) {
        tag = SdkConstants.TAG_PREFIX + "ConfigContainer#" + id;

        this.containerId = id;
        // A null config gives 0.
        this.configId = appConfig != null ? appConfig.getConfigId() : 0;

        this.blocks = new LinkedHashMap<>();

        // Must come after blocks is created, since parsing fills that map.
        valid = parseConfig(appConfig);
    }

    public int getContainerId() {
        return containerId;
    }

    public AdBlock getBlock(String blockId) {
        return blocks.get(blockId);
    }

    /**
     * Returns true only when the config has a positive id and at least one block, and no block
     * entry is null or ends up with zero usable sources. Example: in three blocks, one has sources
     * that all lack an app key; blockFail ends at 2 against a total of 3, so the result is false.
     * A block with a blank position id or no sources is marked invalid but does not lower the
     * count.
     */
    public final boolean parseConfig(AdConfigResponse.AppConfig appConfig) {
        boolean bRet = false;
        if (appConfig != null && appConfig.getConfigId() > 0
                && appConfig.getAdBlocks() != null
                && appConfig.getAdBlocks().size() > 0) {

            int blockTotal = appConfig.getAdBlocks().size();
            int blockFail = blockTotal;
            for (AdConfigResponse.BlockConfig bc : appConfig.getAdBlocks()) {
                if (bc == null) {
                    // A block entry without adSources parses to null: a block with no usable source.
                    blockFail--;
                    continue;
                }
                Logger.log(tag, "---->>> " + bc.getPosId());
                Logger.log(tag, "---->>> " + bc);
                List<AdConfigResponse.TpBlockConfig> adSources = bc.getAdSources();

                // The block is stored before its checks, so invalid blocks still appear in
                // getBlock and getBlocks with valid set to false.
                AdBlock adBlock = new AdBlock(bc.getPosId(), 1.0f, 0);
                blocks.put(bc.getPosId(), adBlock);

                if (StringUtils.isBlank(bc.getPosId())
                        || adSources == null
                        || adSources.size() <= 0) {
                    adBlock.setValid(false);
                    continue;
                }

                List<PlatformConfig> indexedPlatforms = new ArrayList<>();
                List<PlatformConfig> weightedPlatforms = new ArrayList<>();
                for (AdConfigResponse.TpBlockConfig tbc : adSources) {
                    // Sources missing a platform id or app key are dropped silently and do not
                    // count toward the block's platforms.
                    if (tbc == null || StringUtils.isBlank(tbc.getPlatformId())
                            || StringUtils.isBlank(tbc.getTpAppKey())) {
                        continue;
                    }

                    // An index above zero builds a config without a weight; zero or below builds
                    // one that also carries the weight.
                    if (tbc.getIndex() > 0) {
                        PlatformConfig pc = new PlatformConfig(tbc.getPlatformName(),
                                tbc.getTpPosId(),
                                tbc.getShowLimit(),
                                tbc.getIndex(),
                                tbc.getUnitType(),
                                tbc.getExtras());
                        pc.setAppKey(tbc.getTpAppKey());
                        pc.setAppSecret(tbc.getTpAppSecret());
                        pc.setPlatformId(tbc.getPlatformId());

                        indexedPlatforms.add(pc);
                    } else {
                        PlatformConfig pc = new PlatformConfig(tbc.getPlatformName(),
                                tbc.getTpPosId(),
                                tbc.getShowLimit(),
                                tbc.getIndex(),
                                tbc.getWeight(),
                                tbc.getUnitType(),
                                tbc.getExtras());
                        pc.setAppKey(tbc.getTpAppKey());
                        pc.setAppSecret(tbc.getTpAppSecret());
                        pc.setPlatformId(tbc.getPlatformId());

                        weightedPlatforms.add(pc);
                    }
                }

                if (indexedPlatforms.size() == 0 && weightedPlatforms.size() == 0) {
                    // 该广告块没有适用的平台
                    Logger.log(tag, "Block(" + bc.getPosId() + ") has no valid platform.");
                    blockFail--;
                }
                // Both lists are set even when empty.
                adBlock.setIndexedPlatforms(indexedPlatforms);
                adBlock.setWeightedPlatforms(weightedPlatforms);
            }

            // Holds only when nothing was decremented; since the total is positive here, an
            // unchanged count is never zero.
            if (blockFail != 0 && blockFail == blockTotal) {
                bRet = true;
            }
        }

        return bRet;
    }

    public List<AdBlock> getBlocks() {
        // A fresh list in map order, so callers may change it without touching the map.
        return new ArrayList<>(blocks.values());
    }

    public boolean isValid() {
        return valid;
    }

}

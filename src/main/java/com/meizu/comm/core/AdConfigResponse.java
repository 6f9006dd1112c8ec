/*
 * Parses a JSON ad configuration reply into a tree of serializable objects: a code and message, an
 * app config with an ID, a bundle and ad blocks, and for each block a position ID, an ad type and
 * third-party sources. Each parse method takes a JSON string and reads fields with opt defaults.
 * It hands each nested string to the next level's parse, and any JSONException makes that level
 * return null. Source entries get their platform name from PlatformNameResolver first, falling
 * back to the static ID-to-name table.
 */
package com.meizu.comm.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置响应
 */
public final class AdConfigResponse implements Serializable {

    /**
     * 响应码
     */
    public int code;

    /**
     * 响应消息
     */
    public String message;

    /**
     * 应用的配置数据
     */
    public AppConfig data;

    /**
     * These serialVersionUID values, and those in the nested classes, must stay unchanged for
     * previously serialized instances to deserialize.
     */
    public final static long serialVersionUID = 5766914966020797526L;

    /**
     * Returns null only when response is not a JSON object. A bad or absent data section still
     * yields a response with data left null, because AppConfig.parse catches its own errors.
     * Missing ret or msg become 0 and the empty string.
     */
    public static AdConfigResponse parse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            AdConfigResponse adConfigResponse = new AdConfigResponse();
            adConfigResponse.code = object.optInt("ret");
            adConfigResponse.message = object.optString("msg");
            // optString turns a nested object into its JSON text for the next parse and gives the
            // empty string when the key is missing.
            String data = object.optString("data");
            adConfigResponse.data = AppConfig.parse(data);
            return adConfigResponse;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public AppConfig getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    /**
     * 应用的数据配置
     */
    public static class AppConfig implements Serializable {
        public final static long serialVersionUID = 571374229352975398L;
        /**
         * 配置ID
         */
        public int configId;

        public String bundle;

        /**
         * 广告块列表
         */
        public List<BlockConfig> adBlocks;


        public static AppConfig parse(String data) {
            try {
                // Blank text or the literal "null" means no config, so return null without
                // parsing.
                if (StringUtils.isBlank(data) || data.equals("null")) return null;
                JSONObject object = new JSONObject(data);
                AppConfig appConfig = new AppConfig();
                appConfig.configId = object.optInt("configId");
                appConfig.bundle = object.optString("bundle");
                List<BlockConfig> adBlocks = new ArrayList<>();
                // A missing adBlocks key gives the empty string, which JSONArray rejects with a
                // JSONException, so the whole AppConfig comes back null.
                JSONArray blocksArray = new JSONArray(object.optString("adBlocks"));
                int length = blocksArray.length();
                for (int i = 0; i < length; i++) {
                    // getString returns an object element as its JSON text. A block that fails to
                    // parse is added as null, so adBlocks can hold null entries.
                    String blockInfo = blocksArray.getString(i);
                    adBlocks.add(BlockConfig.parse(blockInfo));
                }
                appConfig.adBlocks = adBlocks;
                return appConfig;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public List<BlockConfig> getAdBlocks() {
            return adBlocks;
        }

        public String getBundle() {
            return bundle;
        }

        public int getConfigId() {
            return configId;
        }
    }


    /**
     * 广告块的配置
     */
    public static class BlockConfig implements Serializable {
        public final static long serialVersionUID = -7785214790935093507L;
        /**
         * 广告块ID
         */
        public String posId;
        public int adType;//	广告类型

        /**
         * 广告块的广告块序列
         */
        public List<TpBlockConfig> adSources;

        /**
         * Same pattern as AppConfig.parse: a missing adSources key makes the whole block null, and
         * sources that fail to parse stay in the list as null.
         */
        public static BlockConfig parse(String data) {
            try {
                if (StringUtils.isBlank(data) || data.equals("null")) return null;
                JSONObject object = new JSONObject(data);
                BlockConfig blockConfig = new BlockConfig();
                blockConfig.posId = object.optString("posId");
                blockConfig.adType = object.optInt("adType");
                List<TpBlockConfig> adSources = new ArrayList<>();
                JSONArray sourceArray = new JSONArray(object.optString("adSources"));
                int length = sourceArray.length();
                for (int i = 0; i < length; i++) {
                    String sourceInfo = sourceArray.getString(i);
                    adSources.add(TpBlockConfig.parse(sourceInfo));
                }
                blockConfig.adSources = adSources;
                return blockConfig;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public List<TpBlockConfig> getAdSources() {
            return adSources;
        }

        public String getPosId() {
            return posId;
        }

        /**
         * Lists posId and adSources only; adType is left out.
         */
        @Override
        public String toString() {
            return "BlockConfig{" +
                    "posId='" + posId + '\'' +
                    ", adSources=" + adSources +
                    '}';
        }
    }

    /**
     * 广告的配置数据
     */
    public static class TpBlockConfig implements Serializable {
        public final static long serialVersionUID = 2827338860586728204L;
        /**
         * 三方平台类型
         */
        public String platformId;

        /**
         * 三方平台名称
         */
        public String platformName;

        /**
         * 三方平台的appkey
         */
        public String tpAppKey;

        /**
         * 三方平台的secret
         */
        public String tpAppSecret;

        /**
         * 三方平台的广告位ID
         */
        public String tpPosId;


        /**
         * 三方平台的索引
         */
        public int index;

        /**
         * 三方平台的权重
         */
        public int weight;

        /**
         * 三方平台的显示限制
         */
        public int showLimit;


        /**
         * 三方平台的单元类型
         */
        public String unitType;


        /**
         * 三方平台的扩展属性
         */
        public String extras;


        /**
         * Returns null for blank text, the literal "null" or invalid JSON; absent string fields
         * become the empty string.
         */
        public static TpBlockConfig parse(String data) {
            try {
                if (StringUtils.isBlank(data) || data.equals("null")) return null;
                JSONObject object = new JSONObject(data);
                TpBlockConfig tpBlockConfig = new TpBlockConfig();
                tpBlockConfig.platformId = object.optString("platformId");
                // The resolver's answer wins; the static table is consulted only when that answer
                // is blank. For example, platformId "68" with a blank resolver result gives
                // "Mintegral", while an unknown or missing ID leaves platformName null.
                String platformName = PlatformNameResolver.getInstance().resolve(tpBlockConfig.platformId);
                if (StringUtils.isBlank(platformName)){
                    platformName = (String) getPlatformNames().get(tpBlockConfig.platformId);
                }
                tpBlockConfig.platformName = platformName;
                tpBlockConfig.tpAppKey = object.optString("tpAppKey");
                tpBlockConfig.tpAppSecret = object.optString("tpAppSecret");
                tpBlockConfig.tpPosId = object.optString("tpPosId");
                // Numeric fields default to 0 when absent, so index, weight and showLimit are 0
                // for an entry that omits them.
                tpBlockConfig.index = object.optInt("index");
                tpBlockConfig.weight = object.optInt("weight");
                tpBlockConfig.showLimit = object.optInt("showLimit");
                tpBlockConfig.unitType = object.optString("unitType");
                tpBlockConfig.extras = object.optString("extras");
                return tpBlockConfig;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public String getExtras() {
            return extras;
        }

        public int getIndex() {
            return index;
        }

        public String getPlatformId() {
            return platformId;
        }

        public String getPlatformName() {
            return platformName;
        }

        public int getShowLimit() {
            return showLimit;
        }

        public String getTpAppKey() {
            return tpAppKey;
        }

        public String getTpAppSecret() {
            return tpAppSecret;
        }

        public String getTpPosId() {
            return tpPosId;
        }

        public String getUnitType() {
            return unitType;
        }

        public int getWeight() {
            return weight;
        }

        @Override
        public String toString() {
            return "TPBlockConfig{" +
                    "platformName='" + platformName + '\'' +
                    ", platformId='" + platformId + '\'' +
                    ", tpAppKey='" + tpAppKey + '\'' +
                    ", tpAppSecret='" + tpAppSecret + '\'' +
                    ", tpPosId='" + tpPosId + '\'' +
                    ", index=" + index +
                    ", weight=" + weight +
                    ", showLimit=" + showLimit +
                    ", unitType='" + unitType + '\'' +
                    ", extras='" + extras + '\'' +
                    '}';
        }
    }


    /**
     * Fallback table from platform ID strings to names, used by TpBlockConfig.parse. Entries put
     * into it later also take part in lookups.
     */
    public static final Map<String, String> platformNames = new HashMap<>();

    static {
        platformNames.put("65", "GDT");
        platformNames.put("66", "Toutiao");
        platformNames.put("68", "Mintegral");
        platformNames.put("69", "Baidu");
        platformNames.put("70", "Sigmob");
        platformNames.put("71", "Mintegral_Video");
        platformNames.put("72", "Toutiao_Native");
        platformNames.put("73", "Toutiao_Video");
        platformNames.put("76", "GDT_Video");
        platformNames.put("78", "Kuaishou");
        platformNames.put("79", "Kuaishou_Video");
        platformNames.put("80", "GDT_Express");
        platformNames.put("81", "Unity");
    }

    /**
     * Returns the live table as a raw Map, which is why TpBlockConfig.parse casts the looked-up
     * value to String.
     */
    public static Map getPlatformNames() {
        return platformNames;
    }

}

/*
 * Joins the parts with underscores: build("x", "y", "z") gives "x_y_z".
 */
package com.meizu.comm.core;

/**
 * 平台缓存 key：平台名、应用 id、广告位 id
 */
public final class AdKeyBuilder {

    public static String build(String name, String appKey, String posId) {
        return name + "_" + appKey + "_" + posId;
    }
}

/*
 * Holds the SDK version string; both getters return the same constant.
 */
package com.meizu.comm.core;

/**
 * SDK 版本
 */
public final class SdkInfo {
    public static final String VERSION = "1.0.0";

    public static String getVersion() {
        return VERSION;
    }

    public static String getSdkVersion() {
        return VERSION;
    }
}

/*
 * Holds log tag strings; every tag constant here equals the same prefix, and the default tag
 * appends Sdk to it.
 */
package com.meizu.comm.core;

/**
 * 日志标签等常量
 */
public final class Constants {
    public static final String TAG_PREFIX = "MzAds_";
    public static final String PREFIX = TAG_PREFIX;
    public static final String TAG = TAG_PREFIX;
    public static final String LOG_TAG_PREFIX = TAG_PREFIX;
    public static final String DEFAULT_TAG = TAG_PREFIX + "Sdk";
}

/*
 * Holds static device fields read from Build when the class loads, plus a singleton whose id
 * getters delegate to DeviceUtils.
 */
package com.meizu.comm.core;

import android.content.Context;
import android.os.Build;

/**
 * 设备信息缓存
 */
public final class DeviceInfoCache {
    private static final DeviceInfoCache INSTANCE = new DeviceInfoCache();
    public static String imei = "";
    public static String brand = Build.BRAND;
    public static String model = Build.MODEL;
    public static String osVersion = Build.VERSION.RELEASE;

    public static DeviceInfoCache getInstance() {
        return INSTANCE;
    }

    public String getDeviceId(Context context) {
        return DeviceUtils.getDeviceId(context);
    }

    /**
     * Returns the Android ID from DeviceUtils, not a newly generated UUID.
     */
    public String getUuid(Context context) {
        return DeviceUtils.getAndroidId(context);
    }
}

/*
 * Reads two device identifiers: the Android ID from secure settings and the telephony device id.
 * Each returns an empty string instead of throwing. The device id is cached in
 * DeviceInfoCache.imei after the first non-empty read. It is only queried when READ_PHONE_STATE is
 * granted and the device runs below Android Q.
 */
package com.meizu.comm.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息：IMEI，AndroidId
 */
public class DeviceUtils {
    @SuppressLint("HardwareIds")
    protected static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable ignore) {
            return "";
        }
    }

    /**
     * A null context counts as not granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("HardwareIds")
    protected static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            if (TextUtils.isEmpty(DeviceInfoCache.imei)) {
                if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                    TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        // On Android Q and later deviceId stays empty and nothing is cached, so
                        // each call repeats the permission check and returns "".
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            deviceId = tm.getDeviceId();
                        }
                        if (!TextUtils.isEmpty(deviceId)) {
                            DeviceInfoCache.imei = deviceId;
                        }
                    }
                }
            } else {
                deviceId = DeviceInfoCache.imei;
            }
        } catch (Throwable ignore) {
        }
        return deviceId;
    }
}

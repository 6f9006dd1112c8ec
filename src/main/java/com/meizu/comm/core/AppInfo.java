/*
 * Stores host app facts in static fields; init fills the package and version names and leaves oaid
 * as it is.
 */
package com.meizu.comm.core;

import android.content.Context;

/**
 * 宿主应用信息
 */
public final class AppInfo {
    public static String versionName = "";
    public static String packageName = "";
    public static String oaid = "";

    public static void init(Context context) {
        packageName = context.getPackageName();
        // A lookup failure is swallowed, keeping the earlier version name, which starts as an
        // empty string.
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            versionName = name == null ? "" : name;
        } catch (Exception ignore) {
        }
    }
}

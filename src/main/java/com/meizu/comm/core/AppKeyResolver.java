/*
 * Resolves the ad app key, preferring the value saved under TT_ADS_APP_KEY in PreferenceStore and,
 * when that is blank, reading the same key from the application's manifest meta-data; any
 * exception is printed and yields an empty string.
 */
package com.meizu.comm.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppKeyResolver {
    public static String getAppKey(Context context) {
        try {
            String appKey = PreferenceStore.getInstance().getString("TT_ADS_APP_KEY");
            if (StringUtils.isBlank(appKey)) {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo.metaData != null) {
                        // The key may be stored in the manifest either as a number or as a string
                        long numericKey = applicationInfo.metaData.getInt("TT_ADS_APP_KEY", -1);
                        // Bundle.getInt returns the -1 default when the entry is not an int, so a
                        // string entry falls through to getString, while an int such as 12345
                        // comes back as "12345".
                        return numericKey < 0 ? applicationInfo.metaData.getString("TT_ADS_APP_KEY") : numericKey + "";
                    }
                }
            }
            return appKey;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}

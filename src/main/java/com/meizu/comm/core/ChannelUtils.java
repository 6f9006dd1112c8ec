/*
 * Reads the ADS_CHANNEL_ID string from the application's manifest meta-data. It falls back to
 * DEFAULT when the context is null, the lookup throws, no meta-data exists or the value is empty.
 */
package com.meizu.comm.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ChannelUtils {
    public static String getChannelId(Context context) {
        String channelId = "";
        if (context != null && TextUtils.isEmpty(channelId)) {
            try {
                PackageManager pkgManager = context.getPackageManager();
                if (pkgManager != null) {
                    ApplicationInfo ai = pkgManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (ai.metaData != null) {
                        // Bundle.getString returns null when the key is absent or holds a
                        // non-string value; the empty check below then supplies DEFAULT.
                        channelId = ai.metaData.getString("ADS_CHANNEL_ID");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = "DEFAULT";
        }
        return channelId;
    }
}

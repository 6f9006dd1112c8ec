package com.meizu.comm.core;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * Reads the default WebView user agent once; nothing else reads it yet.
 */
public final class UserAgentCollector {
    public static String userAgent = "";

    public static void collect(Context context) {
        // An empty value means not yet read. A fallback that also yields empty is tried again on
        // the next call.
        if (userAgent.length() > 0) {
            return;
        }
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            // If the WebView call throws, the JVM's http.agent property is used, or empty when
            // that is unset.
            userAgent = System.getProperty("http.agent", "");
        }
    }
}

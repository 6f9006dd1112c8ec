/*
 * Checks whether the Kuaishou SDK is on the classpath by looking up one of its classes by name.
 */
package com.meizu.comm.core;

/**
 * Kuaishou SDK helper: tells whether the SDK is present.
 */
public final class KuaishouSdkHelper {
    private static final KuaishouSdkHelper INSTANCE = new KuaishouSdkHelper();

    public static KuaishouSdkHelper getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}

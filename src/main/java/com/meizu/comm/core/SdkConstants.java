/*
 * Re-exports Constants.TAG_PREFIX so log tags can be built from this class.
 */
package com.meizu.comm.core;

public final class SdkConstants {
    public static final String TAG_PREFIX = Constants.TAG_PREFIX;
}

package com.meizu.comm.core;

import android.app.Activity;

import com.mintegral.msdk.out.Campaign;

/**
 * Builds the Mintegral template view for a template id; any other id (0 when none is configured)
 * gets the default NativeAdView.
 */
public class NativeAdViewFactory {

    /**
     * Returns a new view on every call and caches nothing, so each ad gets its own renderer and
     * needs its own destroy call.
     */
    public static NativeAdRenderer<Campaign> create(Activity activity, int templateId) {
        switch (templateId) {
            case 1: // large media with the ad label only
                return new MintegralTemplate1NativeView(activity);
            case 2: // title and close on top, large media, icon and app name below
                return new MintegralTemplate2NativeView(activity);
            case 3: // small media on the left, description, title and close on the right
                return new MintegralTemplate3NativeView(activity);
            case 4: // large media with icon, description, app name and close below
                return new MintegralTemplate4NativeView(activity);
            default: // description and title on the left, small media on the right, close
                return new NativeAdView(activity);
        }
    }
}

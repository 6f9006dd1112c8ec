/*
 * When any activity of the application is destroyed, marks the Mintegral banner adapter destroyed,
 * releases its banner and unregisters itself.
 */
package com.meizu.comm.core;

import android.app.Activity;

/**
 * Releases the Mintegral banner when an activity is destroyed, then stops listening.
 */
public class BannerLifecycleCallbacks extends MintegralBannerAdapter.ActivityLifecycleAdapter {
    public final MintegralBannerAdapter adapter;

    public BannerLifecycleCallbacks(MintegralBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        MintegralBannerAdapter.setDestroyed(adapter, true);
        MintegralBannerAdapter.releaseBanner(adapter);
        // Unregistering from the destroyed activity's application means this callback acts only on
        // the first destroyed activity.
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }
}

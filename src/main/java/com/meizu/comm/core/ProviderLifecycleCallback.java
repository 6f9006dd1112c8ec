/*
 * Maps resume, pause and destroy events to the matching AdProviderManager call and ignores any
 * other event.
 */
package com.meizu.comm.core;

/**
 * Passes the reward activity's lifecycle on to the reward video providers (AdProviderManager).
 */
public class ProviderLifecycleCallback implements LifecycleHelper.LifecycleCallback {

    @Override
    public void onEvent(LifecycleHelper.LifecycleEvent event) {
        // The adapter for type 3 is fetched and cast on every event, so createAdapter(3) must
        // return an AdProviderManager.
        AdProviderManager manager = (AdProviderManager) AdapterCache.createAdapter(3);
        if (event == LifecycleHelper.LifecycleEvent.ON_RESUME) {
            manager.resumeProviders();
        } else if (event == LifecycleHelper.LifecycleEvent.ON_PAUSE) {
            manager.pauseProviders();
        } else if (event == LifecycleHelper.LifecycleEvent.ON_DESTROY) {
            manager.destroyProviders();
        }
    }
}

package com.meizu.comm.core;

/**
 * Close notice of a {@link BannerAdContainer}: its close button was tapped.
 */
public interface BannerCloseCallback {
    /**
     * Called only when a listener is set; BannerCloseListener skips a null one.
     */
    void onAdClose();
}

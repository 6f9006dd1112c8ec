package com.meizu.comm.core;

/**
 * Receives ad events (see {@link AdEvent}).
 */
public interface AdEventListener {
    /**
     * The event's type decides what its data holds.
     */
    void onEvent(AdEvent event);
}

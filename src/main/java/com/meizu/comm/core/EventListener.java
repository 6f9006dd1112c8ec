package com.meizu.comm.core;

/**
 * Receives the platform wrappers' events in an agency.
 */
public interface EventListener {
    /**
     * Called once for each event that a platform wrapper raises.
     */
    void onEvent(PlatformEvent event);
}

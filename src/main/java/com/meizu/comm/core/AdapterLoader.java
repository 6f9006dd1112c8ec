package com.meizu.comm.core;

/**
 * Gives the adapter of a platform config (see {@link AdapterCache#createAdapter(int)}).
 */
public interface AdapterLoader {
    /**
     * Maps a platform config to the adapter the registries keep.
     */
    AdInstance loadAdapter(PlatformConfig config);
}

package com.meizu.comm.core;

import java.io.File;

/**
 * The request queue's response cache. No request asks to be cached (config and reports are fresh
 * POSTs), so nothing is kept and every lookup misses.
 */
public class NoCache implements DataCache {

    /** Supplies the cache directory. */
    public interface FileProvider {
        File get();
    }

    public final FileProvider rootDirectoryProvider;

    public NoCache(FileProvider rootDirectoryProvider) {
        this.rootDirectoryProvider = rootDirectoryProvider;
    }

    @Override
    public CacheEntry get(String key) {
        return null;
    }

    @Override
    public void put(String key, CacheEntry entry) {
    }

    @Override
    public void setNeedsRefresh(String key, boolean isNeedRefresh) {
    }

    @Override
    public void clear() {
    }
}

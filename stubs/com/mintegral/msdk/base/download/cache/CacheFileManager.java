// Stand-in for the bundled Mintegral download code (not vendor code): only the members the project calls.
package com.mintegral.msdk.base.download.cache;

import java.io.File;

public final class CacheFileManager {
    private static final CacheFileManager instance = new CacheFileManager();

    public static CacheFileManager getInstance() {
        return instance;
    }

    /** Deletes a cached file; a missing file counts as deleted. */
    public boolean delete(File file) {
        return !file.exists() || file.delete();
    }
}

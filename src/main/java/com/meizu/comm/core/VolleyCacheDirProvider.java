/*
 * Supplies a volley subfolder of the context's cache directory, building the File on the first get
 * and returning that same instance afterwards.
 */
package com.meizu.comm.core;

import android.content.Context;

import java.io.File;

public final class VolleyCacheDirProvider implements NoCache.FileProvider {
    public final Context context;
    public File cacheDir;

    public VolleyCacheDirProvider(Context context) {
        this.context = context;
        this.cacheDir = null;
    }

    @Override
    public File get() {
        if (cacheDir == null) {
            cacheDir = new File(context.getCacheDir(), "volley");
        }
        return cacheDir;
    }
}

// Stand-in for the bundled Mintegral download code (not vendor code): only the members the project calls.
package com.mintegral.msdk.base.download.task;

import android.content.Context;

import com.meizu.comm.core.Logger;
import com.mintegral.msdk.base.db.DatabaseHelper;
import com.mintegral.msdk.base.download.record.DownloadRecordStore;

import okhttp3.OkHttpClient;

/**
 * The download side of the SDK: the app Context, one shared HTTP client, the read buffer size and
 * the record store. SdkController.init hands the Context over.
 */
public final class SdkManager {
    private static final SdkManager instance = new SdkManager();
    private static final DownloadLogger LOGGER = new DownloadLogger() {
        @Override
        public void log(String tag, String msg) {
            Logger.logDebug(tag, msg);
        }
    };
    private Context context;
    private OkHttpClient httpClient;
    private DownloadRecordStore recordStore;

    public static SdkManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        recordStore = new DownloadRecordStore(DatabaseHelper.getInstance(this.context));
    }

    public Context getContext() {
        return context;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public DownloadLogger getLogger() {
        return LOGGER;
    }

    public int getBufferSize() {
        return 8192;
    }

    /** Where a download's records live; HttpDownloadTask puts its final snapshot here. */
    public DownloadRecordStore getRecordCache() {
        return recordStore;
    }
}

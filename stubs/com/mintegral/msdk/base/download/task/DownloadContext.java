// Stand-in for the bundled Mintegral download code (not vendor code): only the members the project calls.
package com.mintegral.msdk.base.download.task;

import com.mintegral.msdk.base.download.DownloadProgress;
import com.mintegral.msdk.base.download.DownloadRequest;
import com.mintegral.msdk.base.download.DownloadStatus;

/**
 * State of one download, shared by its steps: the request, the candidate and chosen cache
 * directories, timeouts in ms, byte counters and the status. A resume sets both counters from the
 * stored record. Cancel is setStatus(CANCELLED), from any thread.
 */
public class DownloadContext {
    /** Called on the downloading thread after each chunk written. */
    public interface ProgressListener {
        void onProgress(DownloadRequest request, DownloadProgress progress);
    }

    private final String downloadId;
    private final DownloadRequest downloadRequest;
    private final String internalCacheDirectory;
    private final String externalCacheDirectory;
    private final ProgressListener listener;
    private String cacheDirectory;
    private int storageMode;
    private volatile long downloadedBytes;
    private volatile long totalBytes;
    private volatile DownloadStatus status = DownloadStatus.PENDING;

    public DownloadContext(String downloadId, DownloadRequest downloadRequest, String internalCacheDirectory,
                           String externalCacheDirectory, ProgressListener listener) {
        this.downloadId = downloadId;
        this.downloadRequest = downloadRequest;
        this.internalCacheDirectory = internalCacheDirectory;
        this.externalCacheDirectory = externalCacheDirectory;
        this.listener = listener;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public DownloadRequest getDownloadRequest() {
        return downloadRequest;
    }

    public String getInternalCacheDirectory() {
        return internalCacheDirectory;
    }

    public String getExternalCacheDirectory() {
        return externalCacheDirectory;
    }

    public String getCacheDirectory() {
        return cacheDirectory;
    }

    public void setCacheDirectory(String cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
    }

    /** 0 internal, 1 external. */
    public void setStorageMode(int storageMode) {
        this.storageMode = storageMode;
    }

    public long getConnectTimeout() {
        return 10000L;
    }

    public long getReadTimeout() {
        return 20000L;
    }

    public long getWriteTimeout() {
        return 20000L;
    }

    /** 0: the whole call has no limit beyond the three above. */
    public long getCallTimeout() {
        return 0L;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public DownloadStatus getStatus() {
        return status;
    }

    public void setStatus(DownloadStatus status) {
        this.status = status;
    }

    public void onProgress(DownloadRequest request, DownloadProgress progress) {
        if (listener != null) {
            listener.onProgress(request, progress);
        }
    }
}

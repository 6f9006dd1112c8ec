// Stand-in for the bundled Mintegral download code (not vendor code): only the members the project calls.
package com.mintegral.msdk.base.download;

/** Bytes on disk, total bytes (-1 or 0 when unknown) and the percentage of one download. */
public class DownloadProgress {
    private final long downloadedBytes;
    private final long totalBytes;
    private final int percent;

    public DownloadProgress(long downloadedBytes, long totalBytes, int percent) {
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.percent = percent;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getPercent() {
        return percent;
    }
}

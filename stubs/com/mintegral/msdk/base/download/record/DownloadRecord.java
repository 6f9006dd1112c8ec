// Stand-in for the bundled Mintegral download code (not vendor code): only the members the project calls.
package com.mintegral.msdk.base.download.record;

/** Snapshot of one download: where it comes from, where it goes, its ETag and byte counts. */
public final class DownloadRecord {
    private final String downloadId;
    private final String url;
    private final String metadata;
    private final String eTag;
    private final String directory;
    private final String fileName;
    private final long totalBytes;
    private final long downloadedBytes;
    private final int targetProgress;
    private final int downloadCount;
    private final String extras;

    private DownloadRecord(String downloadId, String url, String metadata, String eTag, String directory, String fileName,
                           long totalBytes, long downloadedBytes, int targetProgress, int downloadCount, String extras) {
        this.downloadId = downloadId;
        this.url = url;
        this.metadata = metadata;
        this.eTag = eTag;
        this.directory = directory;
        this.fileName = fileName;
        this.totalBytes = totalBytes;
        this.downloadedBytes = downloadedBytes;
        this.targetProgress = targetProgress;
        this.downloadCount = downloadCount;
        this.extras = extras;
    }

    public static DownloadRecord create(String downloadId, String url, String metadata, String eTag, String directory, String fileName,
                                        long totalBytes, long downloadedBytes, int targetProgress, int downloadCount, String extras) {
        return new DownloadRecord(downloadId, url, metadata, eTag, directory, fileName, totalBytes, downloadedBytes,
                targetProgress, downloadCount, extras);
    }

    public String getDownloadId() {
        return downloadId;
    }

    public String getUrl() {
        return url;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getETag() {
        return eTag;
    }

    public String getDirectory() {
        return directory;
    }

    public String getFileName() {
        return fileName;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public int getTargetProgress() {
        return targetProgress;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public String getExtras() {
        return extras;
    }
}

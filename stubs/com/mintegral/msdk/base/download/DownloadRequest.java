// Stand-in for the bundled Mintegral download code (not vendor code): only the members the project calls.
package com.mintegral.msdk.base.download;

/** What to download: the URL, the file name in the cache directory and how much of it (1-100 %, 100 = whole file). */
public class DownloadRequest {
    private final String url;
    private final String fileName;
    private final String metadata;
    private final int targetProgress;
    private final String extras;

    public DownloadRequest(String url, String fileName, String metadata, int targetProgress, String extras) {
        this.url = url;
        this.fileName = fileName;
        this.metadata = metadata;
        this.targetProgress = targetProgress;
        this.extras = extras;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMetadata() {
        return metadata;
    }

    public int getTargetProgress() {
        return targetProgress;
    }

    public String getExtras() {
        return extras;
    }
}

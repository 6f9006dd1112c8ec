// Stand-in for the bundled Mintegral download code (not vendor code): only the members the project calls.
package com.mintegral.msdk.base.download;

public enum DownloadStatus {
    PENDING,
    CANCELLED
}

// Stand-in for the bundled Mintegral download code (not vendor code): only the members the project calls.
package com.mintegral.msdk.base.download;

/** Why an attempt failed; the message is the cause's. */
public class DownloadError extends Exception {
    public DownloadError(Exception cause) {
        super(cause.getMessage(), cause);
    }
}

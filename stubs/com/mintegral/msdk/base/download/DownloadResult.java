// Stand-in for the bundled Mintegral download code (not vendor code): only the members the project calls.
package com.mintegral.msdk.base.download;

/** Outcome of one download attempt. */
public class DownloadResult {
    private boolean successful;
    private boolean cancelled;
    private DownloadError error;

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setError(DownloadError error) {
        this.error = error;
    }

    public DownloadError getError() {
        return error;
    }
}

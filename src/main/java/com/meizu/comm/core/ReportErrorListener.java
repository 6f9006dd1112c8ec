package com.meizu.comm.core;

/** Failure of an event report; only logged, the report is dropped. */
public class ReportErrorListener implements ResponseWrapper.ErrorListener {
    public final HttpHelper owner;

    public ReportErrorListener(HttpHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(AdException error) {
        // The report is not retried and is lost after this log line.
        Logger.logDebug(HttpHelper.TAG, "report failed --> " + error);
    }
}

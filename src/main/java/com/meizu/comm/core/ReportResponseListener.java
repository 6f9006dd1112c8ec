/*
 * Keeps a reference to the owning HttpHelper, but only HttpHelper's static TAG is read when the
 * response is logged.
 */
package com.meizu.comm.core;

/** Answer to an event report; only logged. */
public class ReportResponseListener implements ResponseWrapper.ResponseListener<String> {
    public final HttpHelper owner;

    public ReportResponseListener(HttpHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        Logger.logDebug(HttpHelper.TAG, "report response --> " + response);
    }
}

/*
 * Adds the URL and elapsed time to the request's event log, then finishes that log, labelled with
 * the request's string form.
 */
package com.meizu.comm.core;

/** 记录请求的事件日志 */
public class RequestReportTask implements Runnable {

    public final NetworkRequest request;
    public final String url;
    public final long durationMs;

    public RequestReportTask(NetworkRequest request, String url, long durationMs) {
        this.request = request;
        this.url = url;
        this.durationMs = durationMs;
    }

    @Override public void run() {
        NetworkRequest.getEventLog(request).add(url, durationMs);
        NetworkRequest.getEventLog(request).finish(request.toString());
    }
}

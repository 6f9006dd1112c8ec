package com.meizu.comm.core;

/** Failure of an asynchronous config request (no answer, or not 2xx after the retry). */
public class ConfigErrorListener implements ResponseWrapper.ErrorListener {
    public final HttpHelper owner;
    public final int adType;
    public final ResultCallback<AdConfigResponse> callback;

    public ConfigErrorListener(HttpHelper owner, int adType, ResultCallback<AdConfigResponse> callback) {
        this.owner = owner;
        this.adType = adType;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(AdException error) {
        Logger.logDebug(HttpHelper.TAG, "[type=" + adType + "] Config request failed: " + error);
        // Every failure reaches the callback as code -1 with the error text; the callback must not
        // be null.
        callback.onError(-1, "Config request failed: " + error);
    }
}

/*
 * Handles the string body of an asynchronous config request. The body is parsed; code 100 counts
 * as success unless the message is the server's app-not-found text, and any other code goes to
 * HttpHelper.handleError. Each path ends with exactly one call to the callback, either onResult or
 * onError.
 */
package com.meizu.comm.core;

import android.text.TextUtils;

/**
 * Answer of an asynchronous config request: the server's code is handled as in
 * {@link HttpHelper#requestConfig}, then the callback gets the config or the error.
 */
public class ConfigResponseListener implements ResponseWrapper.ResponseListener<String> {
    public final HttpHelper owner;
    public final int adType;
    public final ResultCallback<AdConfigResponse> callback;
    public final String posId;

    public ConfigResponseListener(HttpHelper owner, int adType, ResultCallback<AdConfigResponse> callback, String posId) {
        this.owner = owner;
        this.adType = adType;
        this.callback = callback;
        this.posId = posId;
    }

    @Override
    public void onResponse(String response) {
        // An empty body and one that does not parse are both reported as -1 with the same message.
        AdConfigResponse configResponse = TextUtils.isEmpty(response) ? null : AdConfigResponse.parse(response);
        if (configResponse == null) {
            Logger.logDebug(HttpHelper.TAG, "FLow config parse error or no data.");
            callback.onError(-1, "FLow config parse error or no data.");
            return;
        }
        int errorCode = configResponse.getCode();
        if (errorCode == 100) {
            // Code 100 with the app-not-found message shuts the app down through closeApp and is
            // passed on as an error with code 100.
            if ("应用不存在".equals(configResponse.getMessage())) {
                Logger.logWarn(HttpHelper.TAG, "App key error or app don't exist.");
                AppStateManager.getInstance().closeApp();
                callback.onError(errorCode, configResponse.getMessage());
                return;
            }
            // A good config resets AppStateManager for this type and block before the callback
            // receives it.
            AppStateManager.getInstance().reset(adType, posId);
            callback.onResult(configResponse);
            return;
        }
        Logger.logWarn(HttpHelper.TAG, "Data from server error.");
        // handleError gets the type and block along with the code; the callback then receives the
        // server's own code and message.
        owner.handleError(adType, posId, errorCode);
        callback.onError(errorCode, configResponse.getMessage());
    }
}

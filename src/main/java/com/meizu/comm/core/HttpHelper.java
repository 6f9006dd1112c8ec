/*
 * Handles the SDK's HTTP traffic, all of it queued on RequestManager as JSON requests: ad
 * configuration fetches, either blocking or callback based, and fire-and-forget event reports. A
 * lazily created singleton owns the queue, which its constructor initializes with
 * AdSdkManager2.appContext. Server codes in config replies can switch off the app, an ad type or a
 * placement through AppStateManager. The meizu.ads.server system property can redirect the base
 * URLs.
 */
package com.meizu.comm.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

    public static final String TAG = Constants.TAG_PREFIX + "HttpHelper";
    public static volatile HttpHelper instance = null;
    public RequestManager requestQueue;

    public HttpHelper() {
        // Setting https.protocols is process-wide, not limited to this helper.
        System.setProperty("https.protocols", "TLSv1.2");
        requestQueue = RequestManager.getInstance();
        // The queue is initialized once, with whatever AdSdkManager2.appContext holds when the
        // singleton is first created.
        requestQueue.init(AdSdkManager2.appContext);
    }

    public static HttpHelper getInstance() {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the parsed config only for server code 100. Every other outcome returns null,
     * including the app-missing message, timeouts and parse failures. On success it also calls
     * reset on AppStateManager for this ad type and placement.
     */
    public AdConfigResponse requestConfig(String appKey, int adType, String posId) {
        String reqUrl = getConfigUrl();
        String requestBody = buildConfigParams(appKey, adType, posId, true);
        Logger.logDebug(TAG, "[type=" + adType + "] get config url-->" + reqUrl);
        Logger.logDebug(TAG, "[type=" + adType + "] get config entity-->" + requestBody);
        FutureResult<String> future = FutureResult.create();
        JsonRequest request = new JsonRequest(1, reqUrl, requestBody, future, future);
        try {
            request.setTag("ConfigRequest");
            request.getHeaders().put("Content-Type", "application/json");
        } catch (AuthFailureException e) {
            e.printStackTrace();
        }
        requestQueue.addRequest(request);
        try {
            // Blocks the calling thread for up to ten seconds
            String response = future.get(10, TimeUnit.SECONDS);
            if (!TextUtils.isEmpty(response)) {
                AdConfigResponse configResponse = AdConfigResponse.parse(response);
                if (configResponse != null) {
                    int errorCode = configResponse.getCode();
                    if (errorCode == 100) {
                        // Code 100 with the message "应用不存在" (app does not exist) means a wrong or
                        // unknown key, so the whole app is closed and no config is returned.
                        if (!StringUtils.isBlank(configResponse.getMessage()) && "应用不存在".equals(configResponse.getMessage())) {
                            Logger.logWarn(TAG, "App key error or app don't exist.");
                            AppStateManager.getInstance().closeApp();
                            return null;
                        }
                        AppStateManager.getInstance().reset(adType, posId);
                        return configResponse;
                    } else {
                        Logger.logWarn(TAG, "Data from server error.");
                    }
                    // Reached only for codes other than 100.
                    handleError(adType, posId, errorCode);
                } else {
                    Logger.logDebug(TAG, "FLow config parse error or no data.");
                }
            } else {
                Logger.logDebug(TAG, "FLow config request's returned, but response body is empty.");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Logger.logDebug(TAG, "Config request failed: " + e.getLocalizedMessage());
        } catch (ExecutionException e) {
            e.printStackTrace();
            Logger.logDebug(TAG, "Config request failed: " + e.getLocalizedMessage());
        } catch (TimeoutException e) {
            e.printStackTrace();
            Logger.logDebug(TAG, "Config request timeout: " + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * posId is sent when isSync is true or the ad type is 1. For example, the async call with ad
     * type 2 omits it, while ad type 1 or any blocking call includes it. The device and app fields
     * match those EventReporter sends.
     */
    public final String buildConfigParams(String appKey, int adType, String posId, boolean isSync) {
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("ak", appKey);
        requestBody.put("at", adType);
        if (isSync || adType == 1) {
            requestBody.put("posId", posId);
        }
        requestBody.put("av", AppInfo.versionName);
        requestBody.put("sv", SdkInfo.getSdkVersion());
        requestBody.put("uuid", DeviceInfoCache.getInstance().getUuid(AdSdkManager2.appContext));
        if (!StringUtils.isBlank(AppInfo.oaid)) {
            requestBody.put("oaid", AppInfo.oaid);
        }
        String channel = ChannelUtils.getChannelId(AdSdkManager2.appContext);
        if (!StringUtils.isBlank(channel) && !channel.toUpperCase().equals("DEFAULT")) {
            requestBody.put("cId", channel);
        }
        String imei = DeviceUtils.getDeviceId(AdSdkManager2.appContext);
        if (!StringUtils.isBlank(imei)) {
            requestBody.put("imei", imei);
        }
        requestBody.put("bundle", AppInfo.packageName);
        requestBody.put("brand", DeviceInfoCache.brand);
        requestBody.put("model", DeviceInfoCache.model);
        requestBody.put("osv", DeviceInfoCache.osVersion);
        requestBody.put("nt", NetworkUtils.getNetworkType(AdSdkManager2.appContext).ordinal());
        return new JSONObject(requestBody).toString();
    }

    // Server codes that disable the app, a placement or an ad type
    public final void handleError(int slotType, String posId, int errorCode) {
        // 240 closes the placement, 230 and 3003 close the ad type, and 210 and 220 close the
        // whole app; any other code changes nothing.
        switch (errorCode) {
            case 240:
                AppStateManager.getInstance().closeBlock(posId);
                break;
            case 230:
            case 3003:
                AppStateManager.getInstance().closeAdType(slotType);
                break;
            case 210:
            case 220:
                AppStateManager.getInstance().closeApp();
                break;
        }
    }

    /**
     * Fire-and-forget: the result goes to ReportResponseListener or ReportErrorListener, and
     * nothing is returned. JSONObject parses the body and serializes it again before sending.
     */
    public void reportData(String requestBody) {
        String reqUrl = getReportUrl();
        Logger.logDebug(TAG, "report url --> " + reqUrl);
        Logger.logDebug(TAG, "report entity --> " + requestBody);
        JsonRequest request = null;
        try {
            request = new JsonRequest(1, reqUrl, new JSONObject(requestBody).toString(), new ReportResponseListener(this), new ReportErrorListener(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            request.setTag("ReportRequest");
            request.getHeaders().put("Content-Type", "application/json");
        } catch (AuthFailureException e) {
            e.printStackTrace();
        }
        requestQueue.addRequest(request);
    }

    public void requestConfigAsync(String appKey, int adType, String posId, ResultCallback<AdConfigResponse> callback) {
        String reqUrl = getConfigUrl();
        Logger.logDebug(TAG, "[type=" + adType + "] config url-->" + reqUrl);
        // Passing false means only ad type 1 carries posId in the body.
        String requestBody = buildConfigParams(appKey, adType, posId, false);
        Logger.logDebug(TAG, "[type=" + adType + "] config entity-->" + requestBody);
        // The outcome reaches callback through the response and error listeners, which carry the
        // ad type and placement; this call does not wait for the reply.
        JsonRequest request = new JsonRequest(1, reqUrl, requestBody, new ConfigResponseListener(this, adType, callback, posId), new ConfigErrorListener(this, adType, callback));
        try {
            request.setTag("ConfigRequest");
            request.getHeaders().put("Content-Type", "application/json");
        } catch (AuthFailureException e) {
            e.printStackTrace();
        }
        requestQueue.addRequest(request);
    }

    public final String getReportUrl() {
        String server = System.getProperty("meizu.ads.server");
        if (!TextUtils.isEmpty(server)) {
            return server + "/advertsystem/data/report";
        }
        return "https://203.0.113.10/advertsystem/data/report";
    }

    /**
     * Same override rule as getReportUrl, with the /advertsystem/flow/config path.
     */
    public final String getConfigUrl() {
        String server = System.getProperty("meizu.ads.server");
        if (!TextUtils.isEmpty(server)) {
            return server + "/advertsystem/flow/config";
        }
        return "https://203.0.113.10/advertsystem/flow/config";
    }
}

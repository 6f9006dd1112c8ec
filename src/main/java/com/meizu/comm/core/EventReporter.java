/*
 * Builds analytics events and posts them as JSON through HttpHelper. Callers fill a ReportBuilder
 * with an event code, a placement and third-party ids, then pass it to a report method. Most
 * report methods stamp a fixed ad type before sendEvent merges the builder with app, SDK, device
 * and network fields. A single lazily created instance holds the application context that
 * sendEvent needs for device lookups, and init also replays a session saved in AdPreferences as
 * event 99.
 */
package com.meizu.comm.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventReporter {
    /**
     * Shared singleton published through double-checked locking in getInstance; volatile keeps
     * another thread from seeing a half-built instance.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile EventReporter instance;
    /**
     * Application context set by init; until init runs, sendEvent passes null to the device and
     * channel lookups.
     */
    public Context context;
    public SparseIntArray eventCounts = new SparseIntArray();
    public SparseIntArray typeCounts = new SparseIntArray();
    public SparseIntArray placementCounts = new SparseIntArray();

    /**
     * The unsynchronized first test keeps the common path lock-free, and the second test stops two
     * threads that both saw null from each creating an instance.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Sends event 99 with ad type 0, so sendEvent leaves out the at field. The builder also
     * carries the last event time and session id read from AdPreferences; restoreLastSession calls
     * this before deleting those keys.
     */
    public static void reportPendingSession() {
        ReportBuilder builder = new ReportBuilder()
                .setEventName("99")
                .setAdType(0);
        getInstance().sendEvent(builder
                .setLastEventTime(AdPreferences.getInt("last_event_time"))
                .setSessionId(AdPreferences.getString("last_session_id")));
    }

    /**
     * Empties the three counters, skipping any that is null.
     */
    public void clearCounts() {
        if (eventCounts != null) {
            eventCounts.clear();
        }
        if (typeCounts != null) {
            typeCounts.clear();
        }
        if (placementCounts != null) {
            placementCounts.clear();
        }
    }

    /**
     * A null context or an empty key is ignored silently and leaves this.context unset. The key is
     * only checked here, because sendEvent reads AdSdkManager2.appKey instead. Keeping the
     * application context avoids holding the caller's Activity in the static singleton.
     */
    public void init(Context context, String appKey) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            return;
        }
        this.context = context.getApplicationContext();
        restoreLastSession();
    }

    /**
     * Builds one flat JSON payload and hands it to HttpHelper.reportData. Nothing is sent while
     * AdSdkManager2.appKey is blank, so events raised before that key is set are dropped.
     */
    public void sendEvent(EventReporter.ReportBuilder builder) {
        if (StringUtils.isBlank(AdSdkManager2.appKey)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("ak", AdSdkManager2.appKey);
        params.put("av", AppInfo.versionName);
        params.put("sv", SdkInfo.getSdkVersion());
        params.put("uuid", DeviceInfoCache.getInstance().getUuid(this.context));
        // Optional fields are added only when present, so the server sees no key rather than an
        // empty value.
        if (!StringUtils.isBlank(AppInfo.oaid)) {
            params.put("oaid", AppInfo.oaid);
        }
        String channel = ChannelUtils.getChannelId(this.context);
        // A channel of "default" in any letter case counts as no channel; for example "Default" is
        // omitted, while "store1" goes out as cId.
        if (!StringUtils.isBlank(channel) && !channel.toUpperCase().equals("DEFAULT")) {
            params.put("cId", channel);
        }
        String imei = DeviceUtils.getDeviceId(this.context);
        if (!StringUtils.isBlank(imei)) {
            params.put("imei", imei);
        }
        params.put("bundle", AppInfo.packageName);
        params.put("brand", DeviceInfoCache.brand);
        params.put("model", DeviceInfoCache.model);
        params.put("osv", DeviceInfoCache.osVersion);
        params.put("nt", NetworkUtils.getNetworkType(this.context).ordinal());
        params.put("event", ReportBuilder.getEventName(builder));
        // Ad type 0 is left out, but the builder default of -1 is sent as at=-1 when no report
        // method set a type.
        if (ReportBuilder.getAdType(builder) != 0) {
            params.put("at", ReportBuilder.getAdType(builder));
        }
        // "-1" is the builder's marker for no placement, set by default and by setPosId on empty
        // input, so it is skipped like a blank value.
        if (!StringUtils.isBlank(ReportBuilder.getPosId(builder)) && !ReportBuilder.getPosId(builder).equals("-1")) {
            params.put("posId", ReportBuilder.getPosId(builder));
        }
        AdConfigContainer config = ConfigManager.getInstance().getConfig(ReportBuilder.getAdType(builder));

        // Prefer the ad type config id, fall back to the placement config id
        if (config != null) {
            params.put("confId", config.configId + "");
        } else {
            Logger.logDebug("Unable to get config id for ad type config!");
            // The fallback lookup needs a positive ad type and a non-blank placement; a placement
            // config id of zero or below counts as not found, and confId is then omitted.
            if (ReportBuilder.getAdType(builder) > 0
                    && !StringUtils.isBlank(ReportBuilder.getPosId(builder))) {
                int configId = ConfigManager.getInstance().getConfigId(ReportBuilder.getAdType(builder), ReportBuilder.getPosId(builder));
                if (configId <= 0) {
                    Logger.logDebug("Unable to get config id for placement config!");
                } else {
                    params.put("confId", configId + "");
                }
            }
        }

        if (!StringUtils.isBlank(ReportBuilder.getApId(builder))) {
            params.put("apId", ReportBuilder.getApId(builder));
        }
        if (!StringUtils.isBlank(ReportBuilder.getApsv(builder))) {
            params.put("apsv", ReportBuilder.getApsv(builder));
        }
        if (!StringUtils.isBlank(ReportBuilder.getTppId(builder))) {
            params.put("tppId", ReportBuilder.getTppId(builder));
        }
        HttpHelper.getInstance().reportData(new JSONObject(params).toString());
    }

    /**
     * Each reportAs method overwrites any ad type already on the builder with its own code and
     * ignores a null builder: banner 5, express native 4, interstitial 2, splash 1, reward 3.
     */
    public void reportAsBanner(EventReporter.ReportBuilder builder) {
        if (builder != null) {
            builder.setAdType(5);
            sendEvent(builder);
        }
    }

    /**
     * Replays a saved session only when the stored time is positive and the id is non-empty. The
     * report must come first because reportPendingSession reads these keys, and removing them
     * afterwards keeps the same session from being sent again on the next init.
     */
    public final void restoreLastSession() {
        if (AdPreferences.getInt("last_event_time") > 0
                && !TextUtils.isEmpty(AdPreferences.getString("last_session_id"))) {
            reportPendingSession();
            AdPreferences.remove("last_event_time");
            AdPreferences.remove("last_session_id");
        }
    }

    public void reportAsExpressNative(EventReporter.ReportBuilder builder) {
        if (builder != null) {
            builder.setAdType(4);
            sendEvent(builder);
        }
    }

    public void reportAsInterstitial(EventReporter.ReportBuilder builder) {
        if (builder != null) {
            builder.setAdType(2);
            sendEvent(builder);
        }
    }

    public void reportAsSplash(EventReporter.ReportBuilder builder) {
        if (builder != null) {
            builder.setAdType(1);
            sendEvent(builder);
        }
    }

    /**
     * Uses ad type 4, the same code as reportAsExpressNative.
     */
    public void reportImpression(EventReporter.ReportBuilder builder) {
        if (builder != null) {
            builder.setAdType(4);
            sendEvent(builder);
        }
    }

    public void reportAsReward(EventReporter.ReportBuilder builder) {
        if (builder != null) {
            builder.setAdType(3);
            sendEvent(builder);
        }
    }

    /**
     * Sends the builder with whatever ad type it already holds, which is -1 if none was set.
     */
    public void report(EventReporter.ReportBuilder builder) {
        if (builder != null) {
            sendEvent(builder);
        }
    }

    public void record(EventReporter.ReportBuilder builder) {
        report(builder);
    }

    public void reportSplashEvent(EventReporter.ReportBuilder builder) {
        reportAsSplash(builder);
    }

    /**
     * This method and the next three all route to reportAsInterstitial, so interstitial,
     * interstitial video, video and Sigmob events share ad type 2.
     */
    public void reportInterstitial(EventReporter.ReportBuilder builder) {
        reportAsInterstitial(builder);
    }

    public void reportInterstitialVideo(EventReporter.ReportBuilder builder) {
        reportAsInterstitial(builder);
    }

    public void reportVideoEvent(EventReporter.ReportBuilder builder) {
        reportAsInterstitial(builder);
    }

    public void reportSigmobEvent(EventReporter.ReportBuilder builder) {
        reportAsInterstitial(builder);
    }

    /**
     * Reward video and Mintegral events both go out with ad type 3.
     */
    public void reportRewardVideo(EventReporter.ReportBuilder builder) {
        reportAsReward(builder);
    }

    public void reportMintegralEvent(EventReporter.ReportBuilder builder) {
        reportAsReward(builder);
    }

    public void reportExpressNativeEvent(EventReporter.ReportBuilder builder) {
        reportAsExpressNative(builder);
    }

    public void reportBannerEvent(EventReporter.ReportBuilder builder) {
        reportAsBanner(builder);
    }

    /**
     * Mutable, chainable holder for one event, which sendEvent reads through the static getters.
     * The defaults make untouched fields drop out: posId "-1" and the empty ids fail sendEvent's
     * presence checks.
     */
    public static class ReportBuilder {

        public String eventName;
        public String sessionId;
        public int adType = -1;
        public String posId = "-1";
        public String apId = "";
        public String apsv = "";
        public String tppId = "";
        public int reserved = 0;
        public int lastEventTime = 0;

        public static String getEventName(ReportBuilder builder) {
            return builder.eventName;
        }

        public static int getAdType(ReportBuilder builder) {
            return builder.adType;
        }

        public static String getPosId(ReportBuilder builder) {
            return builder.posId;
        }

        public static String getApId(ReportBuilder builder) {
            return builder.apId;
        }

        public static String getApsv(ReportBuilder builder) {
            return builder.apsv;
        }

        public static String getTppId(ReportBuilder builder) {
            return builder.tppId;
        }

        public ReportBuilder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        /**
         * Parses a numeric ad type string: blank input gives 0, "3" gives 3, and a non-numeric
         * string throws NumberFormatException from Integer.parseInt.
         */
        public ReportBuilder setAdType(String adType) {
            return setAdType(StringUtils.isBlank(adType) ? 0 : Integer.parseInt(adType));
        }

        public ReportBuilder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public ReportBuilder setLastEventTime(int lastEventTime) {
            this.lastEventTime = lastEventTime;
            return this;
        }

        /**
         * Null or empty input becomes "-1", so sendEvent drops posId; setPosId("") therefore
         * behaves like never calling it.
         */
        public ReportBuilder setPosId(String posId) {
            this.posId = posId;
            if (TextUtils.isEmpty(this.posId)) {
                this.posId = "-1";
            }
            return this;
        }

        public ReportBuilder setApId(String apId) {
            this.apId = apId;
            return this;
        }

        public ReportBuilder setApsv(String apsv) {
            this.apsv = apsv;
            return this;
        }

        public ReportBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public ReportBuilder setTppId(String tppId) {
            this.tppId = tppId;
            return this;
        }

        /**
         * The setters from here to setStatus are aliases; the event, code, id, type, action and
         * status names all write eventName.
         */
        public ReportBuilder setEvent(String value) {
            return setEventName(value);
        }

        public ReportBuilder setEventCode(String value) {
            return setEventName(value);
        }

        public ReportBuilder setEventId(String value) {
            return setEventName(value);
        }

        public ReportBuilder setEventType(String value) {
            return setEventName(value);
        }

        public ReportBuilder setAction(String value) {
            return setEventName(value);
        }

        public ReportBuilder setStatus(String value) {
            return setEventName(value);
        }

        /**
         * setSdkVersion writes apsv, and setAppId through setPlatformName all write apId.
         */
        public ReportBuilder setSdkVersion(String value) {
            return setApsv(value);
        }

        public ReportBuilder setAppId(String value) {
            return setApId(value);
        }

        public ReportBuilder setPlatformAppId(String value) {
            return setApId(value);
        }

        public ReportBuilder setSdkId(String value) {
            return setApId(value);
        }

        public ReportBuilder setPlatformId(String value) {
            return setApId(value);
        }

        public ReportBuilder setPlatformCode(String value) {
            return setApId(value);
        }

        public ReportBuilder setPlatformName(String value) {
            return setApId(value);
        }

        /**
         * These six setters, including setPositionId, setPlatform and setChannel, write tppId
         * rather than posId.
         */
        public ReportBuilder setThirdBlockId(String value) {
            return setTppId(value);
        }

        public ReportBuilder setTpBlockId(String value) {
            return setTppId(value);
        }

        public ReportBuilder setPlatformBlockId(String value) {
            return setTppId(value);
        }

        public ReportBuilder setPositionId(String value) {
            return setTppId(value);
        }

        public ReportBuilder setPlatform(String value) {
            return setTppId(value);
        }

        public ReportBuilder setChannel(String value) {
            return setTppId(value);
        }

        /**
         * Only these three aliases write posId, and they pass through setPosId's rule that turns
         * empty input into "-1".
         */
        public ReportBuilder setOurBlockId(String value) {
            return setPosId(value);
        }

        public ReportBuilder setPlacementId(String value) {
            return setPosId(value);
        }

        public ReportBuilder setBlockId(String value) {
            return setPosId(value);
        }
    }
}

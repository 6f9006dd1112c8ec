/*
 * Wraps the platform's native ads of type T for one ad source, together with the PlatformConfig
 * that most getters read. Each getter falls back to "" or false while no config is set. loadAd
 * stamps the load time that isExpired later measures, and setBlockId binds reporting to a block.
 * onEvent turns adapter events into report codes through reportEvent and forwards only code 4 to
 * the event handler. onDestroy destroys each ad in the current list.
 */
package com.meizu.comm.core;

import android.app.Activity;

import com.meizu.ads.AdSlot;
import com.meizu.ads.nativead2.ExpressNativeAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息流广告对象抽象封装
 */
public abstract class BaseExpressNativeAd<T extends ExpressNativeAd> implements AdEventListener,AdInstance,DestroyAware {

    /**
     * Zero until loadAd runs, so isExpired reads true for an ad that was never loaded.
     */
    protected volatile long loadTime;
    protected volatile int state;
    protected PlatformConfig platformConfig;
    protected List<T> expressAds;
    protected AdEventListener eventHandler;
    /**
     * Keyed by a caller-chosen object; adding a listener under a key already present replaces the
     * one stored for it.
     */
    protected Map<Object, ExpressNativeAd.NativeAdInteractionListener> interactionListeners;
    /**
     * Stays false until setBlockId; reportEvent only warns while it is false and still sends the
     * report, with a null block id.
     */
    protected boolean bound = false;
    protected volatile String blockId;
    protected boolean preloaded;
    protected boolean shown;

    protected synchronized void setStatus(int state) {
        this.state = state;
    }

    public BaseExpressNativeAd() {
        interactionListeners = new HashMap<>();
        expressAds = new ArrayList<>();
    }

    /**
     * 广告加载之前的处理，记录加载开始时间
     * @param activity
     * @param adSlot
     */
    public void loadAd(Activity activity, AdSlot adSlot) {
        // Only stamps the start time; subclasses make the actual request.
        this.loadTime = System.currentTimeMillis();
    }

    @Override
    public void setConfig(PlatformConfig config) {
        this.platformConfig = config;
    }

    /**
     * 信息流广告兼容处理
     * @param handler
     */
    public void setEventListener(AdEventListener handler) {
        this.eventHandler = handler;
    }

    public void removeInteractionListener(Object key) {
        interactionListeners.remove(key);
    }

    public void addInteractionListener(Object key, ExpressNativeAd.NativeAdInteractionListener listener) {
        interactionListeners.put(key, listener);
    }

    public String getAdType() {
        return "4";
    }

    public abstract String getSdkVersion();

    /**
     * Needs a config set first: getPlatformConfig() is dereferenced without a null check, so
     * calling this before setConfig throws NullPointerException.
     */
    public void reportEvent(String eventCode) {
        if (!bound) {
            Logger.w("请绑定平台广告位ID！！！！");
        }
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder()
                .setEventCode(eventCode)
                .setTppId(getPlatformConfig().getPosId())
                .setPlatformCode(getPlatformCode())
                .setAdType(getAdType())
                .setBlockId(blockId);
        EventReporter.getInstance().report(builder);
    }

    /**
     * Replaces the list created in the constructor; onDestroy walks whichever list is set here, so
     * passing null makes it throw.
     */
    public void setExpressAds(List<T> expressAds) {
        this.expressAds = expressAds;
    }

    @Override
    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public AdEventListener getEventListener() {
        return this.eventHandler;
    }

    /**
     * 设置了广告位之后，报送缓存广告的上报便跟设置的广告位进行绑定
     * @param blockId
     */
    public void setBlockId(String blockId) {
        // From here on reportEvent no longer warns and sends this block id with every event.
        this.bound = true;
        this.blockId = blockId;
    }

    @Override
    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public PlatformConfig getPlatformConfig() {
        return platformConfig;
    }

    public String getAppKey() {
        if (platformConfig == null) {
            return "";
        }
        return platformConfig.getAppKey();
    }

    public String getPlatformName() {
        if (platformConfig == null) {
            return "";
        }
        return platformConfig.getName();
    }

    public List<T> getExpressAds() {
        return expressAds;
    }

    /**
     * Instances whose configs share name, app id and position id get the same key, which getId
     * also returns and BlockPlatformRegistry records for unavailable adapters.
     */
    public String buildKey() {
        if (platformConfig == null) {
            return "";
        }
        return AdKeyBuilder.build(platformConfig.getName(),platformConfig.getAppId(),platformConfig.getPosId());
    }

    @Override
    public String getId() {
        return buildKey();
    }

    public String getCodeId() {
        if (platformConfig == null) {
            return "";
        }
        return platformConfig.getCodeId();
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    public int getStatus() {
        return this.state;
    }

    public String getPlatformCode() {
        if (platformConfig == null) {
            return "";
        }
        return platformConfig.getPlatformCode();
    }

    public String getAppId() {
        if (platformConfig == null) {
            return "";
        }
        return platformConfig.getAppId();
    }

    public String getPosId() {
        if (platformConfig == null) {
            return "";
        }
        return platformConfig.getPosId();
    }

    public String getThirdBlockId() {
        if (platformConfig == null) {
            return "";
        }
        return platformConfig.getThirdBlockId();
    }

    public String getAppSecret() {
        if (platformConfig == null) {
            return "";
        }
        return platformConfig.getAppSecret();
    }

    public String getPlatformId() {
        if (platformConfig == null) {
            return "";
        }
        return platformConfig.getPlatformId();
    }

    public boolean isPriority() {
        return platformConfig != null && platformConfig.isPriority();
    }

    public boolean isEnabled() {
        if (platformConfig == null) {
            return false;
        }
        return platformConfig.isEnabled();
    }

    public boolean isExpired() {
        // Expiry comes 3 × 60 × 1000 = 180 000 ms after loadAd: an ad loaded at time t is expired
        // at any check later than t + 180 000 ms.
        return System.currentTimeMillis() - loadTime > 3 * 60 * 1000L;
    }

    /**
     * 统一处理广告各种事件
     * @param event 广告事件
     */
    @Override
    public void onEvent(AdEvent event) {
        if (event == null) return;
        // Only code 4 is passed on to eventHandler; codes 5 and 6 are only reported, and code -1
        // (a wrapper's render error, not a load failure), 3 and any other code are ignored.
        switch (event.getCode()) {
            case -1:
                break;
            case 3:
                // Nothing
                break;
            case 4:
                // The report goes out before the null check, so it is sent even when no handler is
                // registered; the handler receives a new event carrying this wrapper.
                reportEvent("05");
                if (eventHandler == null) return;
                eventHandler.onEvent(new AdEvent(4, this));
                break;
            case 5:
                reportEvent("06");
                break;
            case 6:
                reportEvent("07");
                break;
        }
    }

    /**
     * The activity is gone: its ads' views go with it.
     */
    @Override
    public void onDestroy() {
        for (T ad : expressAds) {
            // Only the ads are destroyed; the list and the interaction listeners are left as they
            // are.
            ad.destroy();
        }
    }

}

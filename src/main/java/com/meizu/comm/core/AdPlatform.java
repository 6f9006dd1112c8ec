/*
 * Base for splash ad platform adapters: subclasses implement load, show and isAvailable, and this
 * class holds the config-derived ids plus the view and container that SplashAdDispatcher hands
 * over before it calls load. setConfig copies the app id, app key and position id out of the
 * PlatformConfig, derives platformId and index through PlatformIdParser, and sets the configured
 * flag last. The lifecycle hooks and onResumeAfterClosed do nothing here, so adapters override
 * only the ones they need.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 广告平台适配器<br>
 * 采用原生广告的统一加载方式，使用另一套方案显示<br>
 */
public abstract class AdPlatform implements AdInstance, ResumeAware, DestroyAware {
    protected String appId;
    protected String posId;
    protected String appKey;
    protected String platformId;
    protected int index;
    protected PlatformConfig platformConfig;
    /**
     * Volatile and written last in setConfig, so a thread that reads true also sees the ids
     * written before it.
     */
    protected volatile boolean configured = false;
    protected volatile int state = 0;
    protected boolean shown;
    protected boolean preloaded;
    protected View view;
    protected ViewGroup container;

    public AdPlatform() {

    }

    /**
     * 广告加载<br>
     * @param activity 上下文
     * @param appId 媒体ID
     * @param appKey 媒体key
     * @param posId 广告位ID
     * @param placementId 广告位ID
     * @param listener 广告回调
     */
    public abstract void load(Activity activity, String appId, String appKey, String posId, String placementId, AdsEventListener listener);

    public void setView(View view) {
        this.view = view;
    }
    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * 在容器中显示广告视图<br/>
     * @param container 广告容器
     */
    public abstract void show(ViewGroup container, String placement, String mediaId);

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void setConfig(PlatformConfig config) {
        // 保存数据
        this.platformConfig = config;
        // The config is dereferenced here, so a null config throws NullPointerException after
        // platformConfig is stored but before any id is set.
        this.appId = platformConfig.getAppId();
        this.appKey = platformConfig.getAppKey();
        this.posId = platformConfig.getPosId();

        this.platformId = platformConfig.getName();

        PlatformIdParser idParser = new PlatformIdParser(platformId);
        // When the parser's raw id ends in "_V", platformId becomes that raw id with its last two
        // characters cut, so "abc_V" gives "abc"; otherwise it stays the config name.
        if (idParser.getRawId().endsWith("_V")) {
            platformId = idParser.getRawId();
            platformId = platformId.substring(0, platformId.length() - 2);
        }

        this.index = idParser.getIndex();

        this.configured = true;
    }

    @Override
    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    @Override
    public abstract boolean isAvailable();

    protected PlatformConfig getPlatformConfig() {
        return platformConfig;
    }

    @Override
    public void setShown(boolean shown) {
        this.shown = shown;
    }

    @Override
    public String getId() {
        // Always empty here, unlike the native wrapper, which builds its id from name, app id and
        // position id.
        return "";
    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    /**
     * The splash activity came back after the ad closed: adapters report the close ("07").
     */
    public void onResumeAfterClosed() {

    }
}

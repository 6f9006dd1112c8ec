/*
 * Runs banner requests for one placement. loadAd checks server off switches and a 10-second
 * throttle, then stores a BannerAdParams request. If the config is ready it asks for a config
 * refresh, and the refresh's success reloads with isReload true; otherwise it loads at once.
 * loadAdsLocked reads Prior and Normal configs from BannerConfigProcessor, has
 * BannerPlatformProcessor create platforms for the placement, and asks it to load. chooseAndShow
 * shows through the platform processor and clears the request on success, so each show needs a
 * fresh loadAd. release destroys the placement's platforms and detaches the config listener.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.meizu.ads.AdSlot;
import com.meizu.ads.banner.BannerAd;
import com.meizu.ads.banner.BannerAdListener;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * Agency between the banner ad request and the third-party ad platforms.
 */
public class BannerAdAgency {
    /**
     * Only loadAdsLocked synchronizes on this object; chooseAndShow and loadAd lock the agency
     * itself. A call from loadAd therefore holds both locks.
     */
    public final Object lock = new Object();
    public BannerConfigProcessor configStore;
    public BannerPlatformProcessor platformChooser;
    /**
     * Created on the first loadAd and reused for later requests; it holds the agency only through
     * a weak reference.
     */
    public ConfigRefreshListener agencyListener;

    public static final String TAG=Constants.TAG_PREFIX+ "BannerAdAgency";
    public BannerAdParams requestEntity;

    public BannerAd bannerAd;
    public Activity activity;
    public ViewGroup container;
    public AdSlot adSlot;
    public BannerAdListener listener;

    /**
     * Placement id of the current block.
     */
    public String placementId;

    public BannerAdAgency(@NonNull BannerAd bannerAd, @NonNull Activity activity, @NonNull ViewGroup container, @NonNull AdSlot adSlot, @NonNull BannerAdListener listener) {
        this.bannerAd = bannerAd;
        this.activity = activity;
        this.container = container;
        this.adSlot =adSlot;
        this.listener =listener;
        this.placementId = adSlot.getBlockId();
        // With a blank id the listener gets error 200106 and neither processor is created, and the
        // load and show methods depend on both of them.
        if (StringUtils.isBlank(placementId)) {
            listener.onAdError(200106, "The placement id is empty.");
            MobLog.logError(String.format("BannerAdAgency Constructor paras error, activity=%s,placementId=%s,listener=%s", activity, placementId, listener));
        } else {
            configStore = new BannerConfigProcessor();
            platformChooser =  new BannerPlatformProcessor(new PlatformRegistry(), new BannerListenerReceiver());
        }
    }

    /**
     * Get the stored request entity, maybe null.
     */
    public static BannerAdParams getRequestEntity(BannerAdAgency agency) {
        return agency.requestEntity;
    }

    /**
     * Platforms are rebuilt only on a reload, or when the processor has no registration for the
     * placement yet; Prior configs are handed over before Normal ones.
     */
    public final void loadAds(String ourPlacementId, boolean isReload) {
        if (isReload || !platformChooser.isBlockRegistered(ourPlacementId)) {
            Set<AdConfig> prior =  configStore.loadAds(ourPlacementId, ConfigType.Prior);
            Set<AdConfig> normal = configStore.loadAds(ourPlacementId, ConfigType.Normal);
            platformChooser.createPlatforms(ourPlacementId, ConfigType.Prior, prior, isReload);
            platformChooser.createPlatforms(ourPlacementId, ConfigType.Normal, normal, isReload);
        }
    }

    public final void loadAdsLocked(boolean isReload) {
        synchronized (lock) {
            // requestEntity is null until loadAd runs, and again after a successful show; it is
            // read once, since a show may clear it meanwhile.
            BannerAdParams requestEntity = this.requestEntity;
            if (requestEntity != null) {
                String ourPlacementId = requestEntity.getBlockId();
                Logger.debug(TAG, "Start to loadAd ads " + ourPlacementId);
                loadAds(ourPlacementId, isReload);
                // Runs after loadAds, so the placement's platforms exist before the load request
                // reaches them.
                platformChooser.loadAd(requestEntity);
            } else {
                Logger.error(TAG, "Load banner ad failed, RequestEntity is null.");
            }
        }
    }

    /**
     * Despite the name, this only asks whether the processor holds platforms for the placement; it
     * does not check that any of them has a loaded ad.
     */
    public boolean hasCachedAd(String placementId) {
        return platformChooser.hasPlatforms(placementId);
    }

    public synchronized void chooseAndShow() {
        Logger.debug(TAG, "--------------- chooseAndShow ---------------");
        boolean hasPlatforms = hasCachedAd(placementId);
        if (!hasPlatforms) {
            Logger.error(TAG, "Banner ad " + placementId + " no ready");
            // When no platform exists, the not-ready handling is posted to AsyncExecutor rather
            // than run while this lock is held.
            AsyncExecutor.post(new BannerNotReadyTask(this));
            return;
        } else if (requestEntity == null || StringUtils.isBlank(requestEntity.getBlockId())) {
            Logger.error(TAG, "The Banner AD is already in display, call the loadAd method to refresh");
            return;
        }

        boolean shown = platformChooser.showAd(requestEntity);
        if (shown) {
            // Clearing the request makes a second chooseAndShow stop at the check above until
            // loadAd stores a new one.
            this.requestEntity = null;
        } else {
            Logger.error(TAG, String.format("The Banner AD(%s) choose thrird-party ads platform failed.", placementId));
        }
    }

    /**
     * Both fields are set to null, so repeat calls do nothing. Clearing the listener's weak
     * reference stops a config callback that arrives later from reloading this agency.
     */
    public void release() {
        if (platformChooser != null) {
            platformChooser.destroyBlock(placementId);
            platformChooser.unregister();
            platformChooser = null;
        }
        if (agencyListener != null) {
            ConfigRefreshListener.setAgencyRef(agencyListener, null);
            agencyListener = null;
        }
    }

    public synchronized void loadAd() {
        Logger.debug(TAG, "--------------- loadAd ---------------");
        // Off switches of the server (app key, app, ad type, block) stop the request.
        if (AppStateManager.checkState(AdSdkManager2.appKey, 5, placementId, new ResultCallback<Object>() {
            @Override
            public void onResult(Object result) {
            }

            @Override
            public void onError(int code, String message) {
                listener.onNoAd(code, message);
            }
        })) {
            return;
        }
        //10s interval limitation.
        long lastInvokeTime = PreferenceStore.getInstance().getLong("__prefix_INVOKE_last_load_time_" +placementId);
        // The gap is measured against the time stored for this placement. For example, a stored
        // 1000 and a current 10500 give 9500, which is at most 10000, so the request is dropped;
        // at 11001 it goes ahead.
        if (System.currentTimeMillis() - lastInvokeTime <= 10000) {
            Log.w(MobLog.TAG, "The interval between request banner ad is at least 10 seconds, this request will be discarded.");
            return;
        }

        // Each accepted call replaces any earlier unshown request with a new one built from the
        // same constructor arguments.
        this.requestEntity = new BannerAdParams(bannerAd, activity, container, adSlot, listener);
        if (agencyListener == null) {
            agencyListener = new ConfigRefreshListener(this);
        }
        // The shared listener is pointed at the newest request, so a config callback acts on the
        // latest request.
        agencyListener.setRequestEntity(requestEntity);
        if (configStore.isConfigReady()) {
            configStore.loadConfig(placementId, agencyListener);
        } else {
            loadAdsLocked(false);
        }
    }

    /**
     * Receives the outcome of a config refresh. On success it reloads the agency with isReload
     * true; on error it logs and posts a ConfigErrorTask. The agency is held weakly, so a pending
     * refresh does not keep it reachable.
     */
    static class ConfigRefreshListener implements BannerConfigProcessor.ConfigCallback {
        /**
         * Volatile, so a read on another thread sees the request most recently stored by loadAd.
         */
        public volatile BannerAdParams requestEntity;
        public WeakReference<BannerAdAgency> agencyRef;

        public ConfigRefreshListener(BannerAdAgency owner) {
            this.agencyRef = new WeakReference<>(owner);
        }

        public static BannerAdParams getRequestEntity(ConfigRefreshListener listener) {
            return listener.requestEntity;
        }

        /**
         * Returns the reference it stores; release passes null to detach the agency.
         */
        public static WeakReference setAgencyRef(ConfigRefreshListener listener, WeakReference agencyRef) {
            listener.agencyRef = agencyRef;
            return agencyRef;
        }

        @Override
        public void onSuccess() {
            // A null reference means release has run; a cleared referent means the agency was
            // collected. In both cases nothing is reloaded.
            if (agencyRef != null) {
                BannerAdAgency owner = agencyRef.get();
                if (owner != null) {
                    BannerAdAgency.refreshAd(owner, true);
                }
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            Logger.info(BannerAdAgency.getTag(), "refresh config Failed, errorCode="+errorCode +",msg="+errorMsg+"");
            AsyncExecutor.post(new ConfigErrorTask(this));
        }
        public void setRequestEntity (BannerAdParams params) {
            this.requestEntity = params;
        }
    }
    public static String getTag() {
        return TAG;
    }
    /**
     * Static entry used by the config listener to run a locked load on the agency.
     */
    public static void refreshAd(BannerAdAgency owner, boolean isReLoad) {
        owner.loadAdsLocked(isReLoad);
    }
}

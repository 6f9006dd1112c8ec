/*
 * Loads banner configuration once per processor and turns the stored config container into sets of
 * ad settings for one placement. loadConfig checks the network and the load state, then hands the
 * work to a shared single-thread executor, so loads from every processor run one after another.
 * The task gets this processor and can write back through the static setConfig and setLoadState
 * accessors. Once a container is present, loadAds picks the prior or normal list of the
 * placement's block and maps each platform entry to an AdConfig.
 */
package com.meizu.comm.core;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BannerConfigProcessor {
    public static final String TAG = Constants.TAG_PREFIX + "BannerConfigProcessorNew";
    /**
     * Static, so one worker thread serves all processor instances and their config loads never
     * overlap.
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * 1 means a load is running or has finished, and further loadConfig calls are skipped while it
     * stays 1. Volatile, so the executor thread's writes through setLoadState are seen by callers
     * on other threads.
     */
    public volatile int loadState = 0;
    public AdConfigContainer config;

    public BannerConfigProcessor() {
    }

    public interface ConfigCallback {
        void onSuccess();

        void onError(int code, String message);
    }

    public static void setConfig(BannerConfigProcessor processor, AdConfigContainer config) {
        processor.config = config;
    }

    public static AdConfigContainer getConfig(BannerConfigProcessor processor) {
        return processor.config;
    }

    public static void setLoadState(BannerConfigProcessor processor, int loadState) {
        processor.loadState = loadState;
    }

    public static String getTag() {
        return TAG;
    }

    public boolean isConfigReady() {
        // Without a container this reports true; otherwise the container's own isValid decides.
        return this.config == null ? true : this.config.isValid();
    }

    public void loadConfig(String module, @NonNull final ConfigCallback callback) {
        if (!this.isNetworkAvailable()) {
            // This fails at once with code 0, and loadState is left untouched so a later call can
            // retry.
            callback.onError(0, "Network unavailable");
        } else if (this.loadState == 1) {
            Logger.debug(TAG, "Banner(#" + module + ") config is loading or loaded.");
        } else {
            // The state is set before the task is queued, so a second call made while the task
            // waits in the queue takes the "loading or loaded" branch and does nothing.
            this.loadState = 1;
            EXECUTOR.execute(new ConfigLoadTask(this, module, callback));
        }
    }

    public Set<AdConfig> loadAds(String placementId, ConfigType type) {
        if (this.config == null) {
            Logger.error(TAG, "The config processor is null");
            // A new empty set is returned rather than null, so callers can iterate without a
            // check.
            return new HashSet();
        } else {
            switch (type) {
                case Prior:
                    return this.loadPriorAds(placementId);
                case Normal:
                    return this.loadNormalAds(placementId);
                default:
                    // Any type other than Prior or Normal also gives an empty set.
                    return new HashSet();
            }
        }
    }

    /**
     * Precondition: config is non-null, which loadAds checks before calling. An unknown placement
     * or a block with no normal list gives an empty set.
     */
    public final Set<AdConfig> loadNormalAds(String placementID) {
        AdBlock block = this.config.getBlock(placementID);
        Set<AdConfig> normalConfigs = new HashSet();
        if (block != null) {
            List<PlatformConfig> configs = block.getNormalConfigs();
            if (configs == null) {
                return normalConfigs;
            }

            Iterator iterator = configs.iterator();

            while (iterator.hasNext()) {
                PlatformConfig pc = (PlatformConfig) iterator.next();
                AdConfig ac = new AdConfig().setType(ConfigType.Normal).setPlatformConfig(pc).setPlatformName(pc.getPlatformName()).setAppKey(pc.getAppKey()).setBlockId(pc.getBlockId()).setChannel(pc.getChannel()).setRefreshInterval(pc.getRefreshInterval()).setOrder(pc.getOrder());
                // Normal entries carry a weight; prior entries set a priority instead.
                ac.setWeight(pc.getWeight());
                normalConfigs.add(ac);
            }
        }

        return normalConfigs;
    }

    /**
     * Same mapping as loadNormalAds, but it reads the block's prior list and copies priority
     * instead of weight.
     */
    public final Set<AdConfig> loadPriorAds(String placementID) {
        AdBlock block = this.config.getBlock(placementID);
        Set<AdConfig> priorConfigs = new HashSet();
        if (block != null) {
            List<PlatformConfig> configs = block.getPriorConfigs();
            if (configs == null) {
                return priorConfigs;
            }

            Iterator iterator = configs.iterator();

            while (iterator.hasNext()) {
                PlatformConfig pc = (PlatformConfig) iterator.next();
                AdConfig ac = new AdConfig().setType(ConfigType.Prior).setPlatformConfig(pc).setPlatformName(pc.getPlatformName()).setAppKey(pc.getAppKey()).setBlockId(pc.getBlockId()).setChannel(pc.getChannel()).setRefreshInterval(pc.getRefreshInterval()).setOrder(pc.getOrder());
                ac.setPriority(pc.getPriority());
                priorConfigs.add(ac);
            }
        }

        return priorConfigs;
    }

    public final boolean isNetworkAvailable() {
        // Without an application context the connectivity check cannot run, so this counts as no
        // network.
        if (AdSdkManager2.appContext == null) {
            Logger.error(TAG, "ClientInfo.appContext is null!!");
            return false;
        } else if (!NetworkUtils.isConnected(AdSdkManager2.appContext)) {
            Logger.warn(TAG, "Network connection failed");
            return false;
        } else {
            return true;
        }
    }
}

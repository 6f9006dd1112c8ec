/*
 * Routes banner ad requests for each block through a registry of platforms and a set of selection
 * strategies, one strategy per config type. createPlatforms prepares the strategy for a type and
 * hands the configs to the registry, keyed by type and block, so each pair is set up once unless
 * an update is forced. loadAd checks the block, the network and the free platforms, then starts
 * every free platform. showAd picks one ready platform, first with the Prior strategy and then
 * with the Normal one, and shows it. From construction until unregister the processor listens to
 * the BannerEventManager singleton and unbinds platforms on certain load and show event codes.
 */
package com.meizu.comm.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meizu.ads.banner.BannerAd;
import com.meizu.ads.banner.BannerAdListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 广告平台管理类
 */
public class BannerPlatformProcessor implements BannerEventManager.BannerListener {
    public static final String TAG = Constants.TAG_PREFIX + "BannerPlatformProcessorNew";
    /**
     * Holds composed keys, the config type's string form followed by the block id, not bare block
     * ids; isBlockRegistered is queried with the same composed key.
     */
    public final Set<String> blockIds;
    /**
     * One strategy per config type, created lazily and shared by every block of that type; each
     * createPlatforms call prepares it again with that block's configs.
     */
    public final Map<ConfigType, BannerChooseStrategy.Strategy> strategies = new HashMap<>();
    public final PlatformRegistry registry;
    public final BannerListenerReceiver loader;
    /**
     * The ad last shown for each block; a later showAd for the same block replaces it, and
     * destroyBlock removes and destroys it.
     */
    public final Map<String, BaseAd> activePlatforms;

    public BannerPlatformProcessor(PlatformRegistry registry, BannerListenerReceiver loader) {
        this.blockIds = new HashSet<>();
        this.registry = registry;
        this.loader = loader;
        this.activePlatforms = new HashMap<>();
        // Registered here so that onLoad and onShow receive events for the whole lifetime of the
        // processor; unregister removes it again.
        BannerEventManager.getInstance().addListener(this);
    }

    public void createPlatforms(String blockId, ConfigType type, Set<AdConfig> configs, boolean update) {
        String key = type + blockId;
        // Without update, a type and block pair that is already set up is left untouched;
        // update=true prepares it again with the new configs.
        if (!update && isBlockRegistered(key)) {
            return;
        }
        Logger.info(TAG, "Create platforms [type = " + type + "]");

        BannerChooseStrategy.Strategy strategy = strategies.get(type);
        if (strategy == null) {
            strategy = BannerChooseStrategy.StrategyFactory.create(type);
            strategies.put(type, strategy);
        }
        strategy.prepare(configs);
        registry.updatePlatforms(blockId, configs);
        blockIds.add(key);
    }

    public final void reportBlock(String eventType, String blockId) {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder().setEventType(eventType);
        // A null or empty block id is not set on the report, so the event goes out without one.
        if (!TextUtils.isEmpty(blockId)) {
            builder.setBlockId(blockId);
        }
        EventReporter.getInstance().reportBannerEvent(builder);
    }

    @Override
    public void onShow(BannerEventManager.BannerEvent event) {
        // Codes 14 and 16 unbind the platform from its block, and code 13 resets the platform's
        // show count in the registry; every other code is ignored.
        switch (event.getEventCode()) {
            case 14:
            case 16:
                Logger.debug(TAG, "unbind " + event.getBlockId() + " " + event.getPlatformId());
                registry.unbindPlatform(event.getPlatformId());
                break;
            case 13:
                registry.clearShowCount(event.getPlatformId());
                break;
            default:
                break;
        }
    }

    public final boolean isNetworkDown(Context context){
        if(!NetworkUtils.isConnected(context)) {
            Logger.error(TAG, "Network connection failed");
            return true;
        }
        return false;
    }

    public boolean showAd(@NonNull BannerAdParams params) {
        String blockId = params.getBlockId();
        // The adapter accepts a null listener and then only logs, so params.getListener() may be
        // null.
        BannerAd.AdInteractionListener listener = new BannerInteractionAdapter(params.getListener());

        Set<BaseAd> platforms = registry.getSpecialPlatforms(blockId);
        // Both failure paths report error 200201 through the interaction listener and return false
        // instead of throwing.
        if (platforms.isEmpty()) {
            Logger.error(TAG, "You can't call show() because no platform is ready, [blockId = " + blockId + "]");
            listener.onAdError(blockId, 200201, "No ad fill.");
            return false;
        }

        BaseAd ad = null;
        // 先选择优先平台
        BannerChooseStrategy.Strategy strategy = strategies.get(ConfigType.Prior);
        // A strategy exists only after createPlatforms has run for that type, so either lookup may
        // return null and is then skipped.
        if (strategy != null) {
            ad = strategy.choose(platforms);
        }
        // 如果没有，再选择普通优先级
        if (ad == null) {
            strategy = strategies.get(ConfigType.Normal);
            if (strategy != null) {
                ad = strategy.choose(platforms);
            }
        }

        if (ad != null) {
            Logger.info(TAG, "choose platform : " + ad.getClass().getSimpleName());
            // The interaction listener is registered with the loader, and the ad is recorded as
            // active, before show() is called, so both are in place once the platform starts
            // reporting.
            loader.registerInteractionListener(ad.getId(), blockId, listener);
            activePlatforms.put(blockId, ad);
            LifecycleHelper.getInstance().bindActivity(params.getActivity(), blockId);
            ad.show(params.getContainer(), params.getActivity());
            return true;
        } else {
            Logger.error(TAG, "Ad platform error: No ad can be chosen");
            listener.onAdError(blockId, 200201, "Ad platform error!");
        }
        return false;
    }

    public void loadAd(BannerAdParams params) {
        String blockId = params.getBlockId();
        BannerAd.AdLoadListener listener = new BannerLoadAdapter(params.getListener());

        // Each early exit reports through the load listener with its own code (200106 unknown
        // block, 300101 no network, 2002 nothing free) and returns before any event is reported or
        // any platform is bound.
        if (!registry.hasPlatform(blockId)) {
            String msg = "Unknown blockId " + blockId;
            listener.onAdLoadFailed(blockId, 200106, msg);
            return;
        }

        if (isNetworkDown(params.getActivity())) {
            String msg = "No network connection.";
            listener.onAdLoadFailed(blockId, 300101, msg);
            return;
        }

        Set<BaseAd> platforms = registry.getAvailablePlatforms(blockId);
        int size = platforms.size();
        if (size == 0) {
            String msg = "All of the platforms resource have been locked or the block [" + blockId + "] configure nothing.";
            Logger.error(TAG, msg);
            listener.onAdLoadFailed(blockId, 2002, "All of the platforms resource have been used.");
            return;
        }

        // Event "15" is reported only once the request is certain to go out to at least one
        // platform.
        reportBlock("15", blockId);

        // Registered before any platform loads, with size being the number of platforms about to
        // be started.
        loader.registerLoadListener(blockId, listener, size);

        for (BaseAd ad : platforms) {
            Logger.info(TAG, "loadAd banner ad --> " + ad.getId());
            // Each platform is bound to the block before it loads; load failures (onLoad code 12)
            // and some show events unbind it again.
            registry.bindPlatform(blockId, ad.getId());
            // The ad slot's interval serves as each platform's load timeout.
            ad.setTimeoutMillis(params.getAdSlot().getInterval());
            ad.setListener(params);
            ad.load(params.getActivity());
        }
    }

    public boolean hasPlatforms(String blockId) {
        // Uses the same ready set as showAd, so true means showAd has platforms to choose from,
        // though a strategy may still pick none.
        return !registry.getSpecialPlatforms(blockId).isEmpty();
    }

    public boolean isBlockRegistered(String blockId) {
        return blockIds.contains(blockId);
    }

    public void destroyBlock(String blockId) {
        // Blank ids are ignored. All platforms of the block are unbound first, then the last shown
        // ad, if any, is destroyed.
        if (!StringUtils.isBlank(blockId)) {
            destroyPlatforms(blockId);
            BaseAd ad = activePlatforms.remove(blockId);
            if (ad != null) {
                ad.onDestroy();
            }
        }
    }

    public void unregister() {
        BannerEventManager.getInstance().removeListener(this);
        // The loader is detached from the same event manager as well.
        BannerEventManager.getInstance().removeListener(loader);
    }

    public final void destroyPlatforms(String blockId) {
        // getPlatforms returns every platform of the block, not only the available or ready ones,
        // so all of them are unbound.
        Set<BaseAd> platforms = registry.getPlatforms(blockId);
        for (BaseAd ad : platforms) {
            ad.unbind();
        }
    }

    @Override
    public void onLoad(BannerEventManager.BannerEvent event) {
        String platformId = event.getPlatformId();
        String blockId = event.getBlockId();
        switch (event.getEventCode()) {
            // Only code 12 is handled: the failed platform is unbound from its block, and other
            // codes are ignored.
            case 12:
                Logger.debug(TAG, "Load failed, unbind " + blockId + " " + platformId);
                registry.unbindPlatform(platformId);
                break;
            default:
                break;
        }
    }

    /**
     * Inner rather than static because onAdLoaded calls the processor's reportBlock. Forwards load
     * results to the app's listener, which may be null.
     */
    private class BannerLoadAdapter implements BannerAd.AdLoadListener {
        public final BannerAdListener listener;

        public BannerLoadAdapter(@Nullable BannerAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdLoadFailed(String ourBlockId, int errorCode, String msg) {
            Logger.info(TAG, "onNoAd [ourBlockId=" + ourBlockId + ",errorCode=" + errorCode + ",msg=" + msg + "]");
            if (this.listener != null) {
                listener.onNoAd(errorCode, msg);
            }
        }

        @Override
        public void onAdLoaded(String ourBlockId) {
            Logger.info(TAG, "onAdLoaded [ourBlockId=" + ourBlockId + "]");
            // The load time is stored per block, with the block id appended to the key prefix, and
            // event "16" is reported before the app is told.
            PreferenceStore.getInstance().put("__prefix_INVOKE_last_load_time_" + ourBlockId, System.currentTimeMillis());
            reportBlock("16", ourBlockId);
            if (this.listener != null) {
                listener.onAdLoaded();
            }
        }
    }

    /**
     * Forwards interaction callbacks to the app's listener without the block id; with a null
     * listener only the logging and the display count still happen.
     */
    private static class BannerInteractionAdapter implements BannerAd.AdInteractionListener {
        public final BannerAdListener listener;

        public BannerInteractionAdapter(BannerAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdClicked(String ourBlockId) {
            Logger.info(TAG, "onAdClicked [ourBlockId=" + ourBlockId + "]");
            if (listener != null) {
                listener.onAdClicked();
            }
        }

        @Override
        public void onAdClose(String ourBlockId) {
            Logger.info(TAG, "onAdClosed [ourBlockId=" + ourBlockId + "]");
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        @Override
        public void onAdDisplay(String ourBlockId) {
            // The daily show count for the block is recorded even when no listener is set.
            AdDailyCounter.recordShow(ourBlockId);
            Logger.info(TAG, "onAdDisplay [ourBlockId=" + ourBlockId + "]");
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onAdError(String ourBlockId, int errorCode, String message) {
            Logger.info(TAG, "onAdError [ourBlockId=" + ourBlockId + ",errorCode=" + errorCode + ",msg=" + message + "]");
            if (listener != null) {
                listener.onAdError(errorCode, message);
            }
        }
    }
}

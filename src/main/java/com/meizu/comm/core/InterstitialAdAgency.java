/*
 * Coordinates interstitial ads for one placement across several third-party ad platforms, each
 * wrapped in a PlatformWrapper that turns adapter callbacks into PlatformEvents sent to onEvent.
 * loadAd registers a BlockRequest with a timeout in loadingBlocks, then asks ConfigManager for
 * configuration; cacheBlocks turns parsed config into the priority and generic wrapper pools and
 * the block-to-platform map. preloadBlock starts one preload per platform id. onEvent settles the
 * pending request on the first success, or once every platform has failed, and TimeoutTask fails
 * it after LOAD_TIMEOUT. showAd picks an uncapped ready wrapper, priority first, otherwise by
 * weight. Most load-state changes happen under lock.
 */
package com.meizu.comm.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.meizu.ads.interstitial.InterstitialAdListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements EventListener so that every PlatformWrapper it builds can report back through onEvent
 * with this agency as its listener.
 */
public final class InterstitialAdAgency implements EventListener {
    public static final String LOG_TAG = SdkConstants.TAG_PREFIX + "InsertAdAgency";
    /**
     * Posts each request's TimeoutTask on the main looper. Success, failure and failAllLoading
     * cancel it again with removeCallbacks, so a settled request is never timed out.
     */
    public Handler mainHandler;
    /**
     * Guards loadingBlocks and the traversals that settle requests. Success, failure, timeout,
     * failAllLoading and the no-platform branches all take it, so only the first of them finds and
     * removes a request.
     */
    public final Object lock;
    /**
     * Created lazily by scheduleRetry from the first placement id it is given, then reused for
     * every later retry.
     */
    public PreloadTimer preloadTimer;

    public final String placeId;

    /**
     * Weak, so the agency does not keep an Activity alive. Once it is cleared, preloadPlatform
     * stops with code 4004 instead of starting a load.
     */
    public WeakReference<Activity> activityRef;

    //插屏广告事件的回调listener，key为placeId
    public volatile Map<String, InterstitialAdListener> listeners;
    /**
     * The last result checkReady computed for each block. showAd resets it to false before
     * showing, so a later show needs a fresh ready check or a new cacheTimes entry.
     */
    public HashMap<String, Boolean> readyStates;

    /**
     * When preloadBlock last started a request for a block. isRequestPending treats the block as
     * busy for OFFSET after that. Event 11 removes the entry; in event 12 it is removed once the
     * request is complete.
     */
    public volatile ConcurrentHashMap<String, Long> requestTimes;

    /**
     * Read by showAd and checkReady, which refuse to work while it is false. getInitialized hands
     * out this same instance.
     */
    public AtomicBoolean initialized;

    public PriorityComparator priorityComparator;

    // 普通平台池
    public Map<String, PlatformWrapper> genericPlatforms;
    // 优先平台池
    public Map<String, PlatformWrapper> priorityPlatforms;

    // 广告位配置池 < blockId, Set<platformId> >
    public Map<String, Set<String>> blockPlatformIds;

    // 加载成功的广告位及其时间 key: blockId
    public volatile ConcurrentHashMap<String, Long> cacheTimes;

    /**
     * One BlockRequest per block with an outstanding loadAd, holding the caller's listener and its
     * timeout task. Whichever path removes the entry first notifies the listener; the later paths
     * find nothing and only log.
     */
    public volatile Map<String, BlockRequest<InterstitialAdListener>> loadingBlocks;
    /**
     * BlockRequests that preloadBlock creates with no listener, for blocks loaded without a loadAd
     * call. Failure events for them are still counted, but only logged.
     */
    public volatile Map<String, BlockRequest<InterstitialAdListener>> failedBlocks;


    /**
     * Only stored and read through the static setAdLoader and getAdLoader helpers.
     */
    public AdConfigContainer adLoader;

    /**
     * Used both as the busy window in isRequestPending and as the expiry in
     * PlatformWrapper.isCacheExpired.
     */
    private static final int OFFSET = 180000;    //时间偏移量，3分钟
    // How long a load request may wait for its result.
    public static final long LOAD_TIMEOUT = 30000L;

    /**
     * Key for AdDailyCounter records. The flag keeps a platform's priority and generic wrappers
     * counted apart: onAdShow records under buildCacheKey(platformId, isPrior), and the collect
     * methods and isPlatformCapped read the same key.
     */
    public static String buildCacheKey(String blockId, boolean isPrior) {
        return HashUtil.hash(isPrior ? blockId + "priority" : blockId);
    }

    /**
     * The constructor registers only this placeId in listeners. Any blockId that differs from it
     * finds no listener in showAd or onEvent, and its callbacks are dropped. The pools are
     * LinkedHashMaps, so they iterate in insertion order.
     */
    public InterstitialAdAgency(@NonNull Activity activity, @NonNull String placeId,
                         @NonNull InterstitialAdListener listener) {

        this.lock = new Object();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.readyStates = new HashMap<>();
        this.initialized = new AtomicBoolean();
        this.listeners = new HashMap<>();
        this.requestTimes = new ConcurrentHashMap<>();
        this.cacheTimes = new ConcurrentHashMap<>();
        this.priorityComparator = new PriorityComparator();

        this.loadingBlocks = new ConcurrentHashMap<>();
        this.failedBlocks = new ConcurrentHashMap<>();

        Logger.info(LOG_TAG, "Version:" + SdkInfo.getVersion() + ", productName:InterstitialAd");
        Logger.info(LOG_TAG, "---------------InterstitialAd init("+placeId+")---------------");
        bindActivity(activity);
        this.placeId = placeId;
        this.blockPlatformIds = new LinkedHashMap<>();
        this.priorityPlatforms = new LinkedHashMap<>();
        this.genericPlatforms = new LinkedHashMap<>();
        listeners.put(placeId, listener);
    }

    /**
     * Returns null for an empty block id, an empty list or any exception. One candidate is
     * returned without looking at its weight; otherwise a uniform draw over the running weight
     * sums picks the slot.
     */
    @SuppressLint("DefaultLocale")
    public final PlatformWrapper pickWeightedPlatform(final String blockId,
                                                 final List<PlatformWrapper> readyPlatformSet) {
        if (TextUtils.isEmpty(blockId) || readyPlatformSet == null || readyPlatformSet.isEmpty()) {
            Logger.debug(LOG_TAG, "Block id is empty or ready platform set is empty.");
            return null;
        }
        if (readyPlatformSet.size() == 1) {
            return readyPlatformSet.get(0);
        }
        try {
            int length = readyPlatformSet.size();
            int[] weightSums = new int[length];
            //随机数种子
            int totalWeight = 0;
            // weightSums holds running sums, so weights 2, 3, 5 give 2, 5, 10 and a draw of 0..9
            // lands in the first slot greater than it: 0-1 picks the first, 2-4 the second, 5-9
            // the third.
            for (int i = 0; i < length; i++) {
                totalWeight = totalWeight + readyPlatformSet.get(i).getWeight();
                weightSums[i] = totalWeight;
                Logger.info(LOG_TAG, String.format("Weight= %d; RateCount=%d",
                        PlatformWrapper.getWeight(readyPlatformSet.get(i)), totalWeight));
            }
            Logger.debug(LOG_TAG, "The random seed：" + totalWeight);
            // With every weight zero, each ready platform is as likely.
            if (totalWeight <= 0) {
                return readyPlatformSet.get(new Random().nextInt(length));
            }
            // 随机生成一个[0, max)的数
            int random = new Random().nextInt(totalWeight);
            Logger.debug(LOG_TAG, "The random value：" + random);
            for (int j = 0; j < weightSums.length; j++) {
                if (random < weightSums[j]) {
                    return readyPlatformSet.get(j);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Keeps candidate ids whose generic wrapper has a ready cache and is under its daily
     * impression limit. A limit of 0 means unlimited, and a missing record or a count of 0 counts
     * as never shown. With limit 3, a count of 2 keeps the wrapper and a count of 3 drops it. The
     * order follows the candidate set.
     */
    public final List<PlatformWrapper> collectGenericPlatforms(final Set<String> candidatePlatformIds) {
        if (candidatePlatformIds == null || (candidatePlatformIds.size() <= 0)) {
            return Collections.emptyList();
        }
        List<PlatformWrapper> genericPlatforms = new ArrayList<>();
        Iterator<String> iterator = candidatePlatformIds.iterator();
        while (iterator.hasNext()) {
            final String sourceId = iterator.next();
            final PlatformWrapper platform = this.genericPlatforms.get(sourceId);
            if (platform != null && platform.isCacheReady()) {
                // The key is built from the platform id with isPrior false, which matches what
                // onAdShow records for a generic wrapper.
                CacheEntry impression = AdDailyCounter.getCachedRecord(buildCacheKey(sourceId, false));
                Logger.debug(LOG_TAG, "Generic platform impression : " + impression);
                if (PlatformWrapper.getImpressionLimit(platform) == 0 || (impression == null)//Never show before!
                        || impression.getCount() == 0 || impression.getCount() < PlatformWrapper.getImpressionLimit(platform)) {
                    genericPlatforms.add(platform);
                }
            }
        }
        return genericPlatforms;
    }


    /**
     * Settles every pending load with the same code and message. Each timeout is cancelled, each
     * non-null listener is called on a background thread, and the map ends up empty.
     */
    public final void failAllLoading(final int code, final String msg) {
        synchronized (lock) {
            Iterator<Map.Entry<String, BlockRequest<InterstitialAdListener>>> iterator
                    = loadingBlocks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, BlockRequest<InterstitialAdListener>> entry = iterator.next();
                if (entry != null && entry.getValue() != null && entry.getValue().value != null) {
                    if (entry.getValue().timeoutTask != null) {
                        mainHandler.removeCallbacks(entry.getValue().timeoutTask);
                    }
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // entry is read when the task runs after the iterator has moved on;
                            // ConcurrentHashMap entries keep their value, so the captured entry
                            // still works.
                            entry.getValue().value.onAdError(code, msg);
                        }
                    });
                }//end if
                // Every entry is removed, including those with no listener, which are dropped
                // without any callback.
                iterator.remove();
            }//end while
        }
    }

    /**
     * Replaces the reference on each call. showAd rebinds to its own activity, so later preloads
     * use the activity that last showed.
     */
    public final void bindActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Checks run in order: initialized, then loaded-or-ready, then a readiness check, then
     * platform choice, then the frequency limit. Every failure reports through the listener for
     * blockId.
     */
    public void showAd(final Activity activity,
                                final String blockId) {
        Logger.info(LOG_TAG, "---------------InterstitialAd show---------------");
        Logger.debug(LOG_TAG, "[BLOCK_ID]=" + blockId);
        if (!initialized.get() ) {
            Log.e("mz_mob_tag", "InterstitialAd was not initialized or failed to initialize.");
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    InterstitialAdListener listener = listeners.get(blockId);
                    if (listener != null) {
                        listener.onAdError(InterstitialErrorCodes.AdErrorCode.AD_ERROR_SDK_NOT_INITIALIZED,
                                "InterstitialAd was not initialized or failed to initialize.");
                    }
                }
            });
            return;
        }

        //加载成功过或当前已就绪，才容许继续show
        if (!cacheTimes.containsKey(blockId)
                && !checkReady(blockId)) {
            Log.e("mz_mob_tag", "Please call the #loadAd method first!");
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    InterstitialAdListener listener = listeners.get(blockId);
                    if (listener != null) {
                        listener.onAdError(InterstitialErrorCodes.AdErrorCode.AD_ERROR_CACHE_NOT_FOUND,
                                "Please call the #loadAd method first!");
                    }
                }
            });
            return;
        }
        bindActivity(activity);
        // Removing the entry means one successful load permits exactly one pass through this gate.
        // The next show must come from a new load or from live readiness.
        cacheTimes.remove(blockId);
        Boolean flag = readyStates.get(blockId);
        // readyStates may be stale here when the gate above passed on cacheTimes alone, so a false
        // or missing flag triggers one more live check.
        if ((flag == null || !flag) && !checkReady(blockId)) {
            Log.e("mz_mob_tag", "No ad cached or ad is expired.");
            InterstitialAdListener listener = listeners.get(blockId);
            if (listener != null) {
                // Unlike the other error paths in this method, this callback runs on the caller's
                // thread, not through BackgroundExecutor.
                listener.onAdError(600101, "No ad cached or ad is expired.");
            }
            return;
        }
        // Cleared before showing, so a repeated showAd without a new load must pass checkReady
        // again.
        readyStates.put(blockId, false);
        final PlatformWrapper bestPlatform = chooseBestPlatform(blockId);
        if (bestPlatform != null) {
            // Keyed by the same blockId that PlatformWrapper.showAd stores as sourceBlockId, which
            // onAdShow later passes to ShowFrequencyLimiter.recordShow.
            if (ShowFrequencyLimiter.canShow(blockId)) {
                bestPlatform.showAd(activity, blockId);
            } else {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        InterstitialAdListener listener = listeners.get(blockId);
                        if (listener != null) {
                            listener.onAdError(InterstitialErrorCodes.AdErrorCode.AD_ERROR_DUPLICATE_SHOW_FAILURE,
                                    "Duplicate show ads from the same source Topon or the interval from the last display is less than half an hour");
                        }
                    }
                });
            }

        } else {
            Log.e("mz_mob_tag", "Unknown error: No ads to show.");
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    InterstitialAdListener listener = listeners.get(blockId);
                    if (listener != null) {
                        listener.onAdError(InterstitialErrorCodes.AdErrorCode.AD_ERROR_SHOW_FAILURE, "Unknown error: No ads to show.");
                    }
                }
            });
        }
    }

    /**
     * Event ids come from the wrappers: 11 from onCacheReady, 12 from onAdFailed, 21 from
     * onAdFailed with code 1002, 20 from onAdShow, 30 from onAdClick and 22 from onAdClose. Id 10
     * is ignored and 23 is handled like 22. The method synchronizes on this, and the load cases
     * also take lock.
     */
    @Override
    public synchronized void onEvent(final PlatformEvent evt) {
        final String blockId = evt.getBlockId();
        final InterstitialAdListener listener = listeners.get(blockId);
        switch (evt.getEventId()) {
            case 10:
                break;

            //广告加载
            case 11:
                Logger.info(LOG_TAG, String.format("插屏广告(%s)加载成功：%s", blockId, evt.getPlatformId()));
                synchronized (lock) {
                    // A ready platform settles every block that lists its id, not only the event's
                    // block. If platform P belongs to blocks A and B and both are loading, both
                    // receive onAdLoadSuccess.
                    Set<String> blockIds = findBlocksContaining(evt.getPlatformId());
                    Iterator<String> iter = blockIds.iterator();
                    while (iter.hasNext()) {
                        final String matchedBlockId = iter.next();
                        final BlockRequest<InterstitialAdListener> blockRequest
                                = loadingBlocks.get(matchedBlockId);
                        if (blockRequest != null) {
                            mainHandler.removeCallbacks(blockRequest.timeoutTask);
                            loadingBlocks.remove(matchedBlockId);
                            // Stat "16" is reported only when preloadBlock had recorded a start
                            // time for this block.
                            if (requestTimes.containsKey(matchedBlockId)) {
                                reportStat(matchedBlockId, "16");
                                requestTimes.remove(matchedBlockId);
                            }
                            Logger.warn(LOG_TAG, String.format("保存广告位（%s），需要调用展示逻辑", matchedBlockId));
                            // This timestamp is what lets showAd's first gate pass even before a
                            // fresh readiness check.
                            cacheTimes.put(matchedBlockId, System.currentTimeMillis());
                            if (blockRequest.value != null) {
                                BackgroundExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        blockRequest.value.onAdLoadSuccess(matchedBlockId);
                                    }
                                });
                            }
                        } else {
                            Logger.error(LOG_TAG, String.format("加载成功：开发者没有调用广告位%s的加载方法...", matchedBlockId));
                        }
                    }
                }
                return;
            // Each failing platform's message is put into every loading request that lists that
            // platform. Only when isComplete reports true is the timeout cancelled and the
            // listener told, with all collected messages joined by valuesAsString.
            case 12:
                Logger.info(LOG_TAG, String.format("插屏广告(%s)加载失败：%s", blockId, evt.getPlatformId()));
                synchronized (lock) {
                    String platformId = evt.getPlatformId();
                    Set<String> blockIds = findBlocksContaining(platformId);
                    Iterator<String> iter = blockIds.iterator();
                    while (iter.hasNext()) {
                        final String matchedBlockId = iter.next();
                        final BlockRequest<InterstitialAdListener> blockRequest
                                = loadingBlocks.get(matchedBlockId);
                        if (blockRequest != null) {
                            blockRequest.put(platformId, evt.getMessage());
                            if (blockRequest.isComplete()) {
                                Log.e("mz_mob_tag", blockRequest.valuesAsString());
                                mainHandler.removeCallbacks(blockRequest.timeoutTask);
                                loadingBlocks.remove(matchedBlockId);
                                requestTimes.remove(matchedBlockId);
                                if (blockRequest.value != null) {
                                    BackgroundExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            blockRequest.value.onAdError(InterstitialErrorCodes.AdErrorCode.AD_ERROR_LOAD_FAILURE,
                                                    blockRequest.valuesAsString());
                                        }
                                    });
                                }
                            }
                        } else {
                            // Blocks loaded without loadAd keep their failures in failedBlocks.
                            // The count is kept, but completion is only logged.
                            BlockRequest<InterstitialAdListener> failedRequest = failedBlocks.get(matchedBlockId);
                            if (failedRequest != null) {
                                failedRequest.put(platformId, evt.getMessage());
                                if (failedRequest.isComplete()) {
                                    Logger.error(LOG_TAG, String.format("加载失败：开发者没有调用广告位%s的加载方法...", matchedBlockId));
                                }
                            } else {
                                Logger.error(LOG_TAG, String.format("加载失败：广告位%s没有任何错误记录,,,", matchedBlockId));
                            }
                        }
                    }
                }

                return;

            //广告展示
            case 20://印象成功事件
                Logger.info(LOG_TAG, String.format("插屏广告(%s)展示成功：%s", blockId, evt.getPlatformId()));
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdShowed(blockId);
                        }
                    }
                });
                return;
            case 21:
                Logger.info(LOG_TAG, String.format("插屏广告(%s)展示失败：%s", blockId, evt.getPlatformId()));
                // A show failure schedules a fresh preloadBlock through the timer, so a new ad can
                // be loaded for later shows.
                scheduleRetry(blockId);
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdError(InterstitialErrorCodes.AdErrorCode.AD_ERROR_SHOW_FAILURE,
                                    "(platId=" + evt.getPlatformId() + ", errMsg=" + evt.getMessage() + ")");
                        }
                    }
                });
                return;

            //广告Action
            case 30:
                Logger.info(LOG_TAG, String.format("插屏广告(%s)点击成功：%s", blockId, evt.getPlatformId()));
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdClicked(blockId);
                        }
                    }
                });
                return;

            //广告关闭
            case 22:
            case 23:
                Logger.info(LOG_TAG, String.format("插屏广告(%s)被关闭：%s", blockId, evt.getPlatformId()));
                // A close schedules a new preload before notifying, so the next ad starts loading
                // as soon as the current one finishes.
                scheduleRetry(blockId);
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onInterstitialAdShowComplete(blockId);
                        }
                    }
                });
        }
    }

    /**
     * Asks AdapterCache.createAdapter(2) for an adapter for the wrapper's config and replaces the
     * instance that cacheBlocks set. A ready adapter (status 3) reports event 11 at once. A
     * missing adapter (4002) or a gone activity (4004) reports through onAdFailed, which becomes
     * event 12. Otherwise the adapter's preload is started.
     */
    public final void preloadPlatform(final String blockId, @NonNull final PlatformWrapper platformWrapper) {
        // if ad cached, report it ready directly, or load ad
        AbstractAdAdapter platformInstance = (AbstractAdAdapter) AdapterCache.createAdapter(2)
                .loadAdapter(PlatformWrapper.getWrapperSource(platformWrapper));
        if (platformInstance == null) {
            Logger.error(LOG_TAG, "[PRELOAD] Can not find the third-party InterstitialAd platform "
                            + PlatformWrapper.getPlatformName(platformWrapper));
            platformWrapper.onAdFailed(blockId, 4002, "No platform be found.");
            return;
        }

        platformWrapper.setInstance(platformInstance);
        if (platformInstance.getStatus() == 3) {
            // cache already ready, send callback directly.
            Logger.info(LOG_TAG, String.format("插屏广告(%s)加载过程中，发现广告源(%s)加载成功，返回成功回调",
                    blockId, PlatformWrapper.getPlatformId(platformWrapper)));
            platformWrapper.onCacheReady(blockId);
            return;
        }
        if (this.activityRef == null || this.activityRef.get() == null) {
            Logger.error(LOG_TAG, "[PRELOAD] Activity is destroyed, the platform " +
                    PlatformWrapper.getPlatformName(platformWrapper) + " preload process interrupt.");
            Log.e("mz_mob_tag", "Current activity is destroyed.");
            platformWrapper.onAdFailed(blockId, 4004, "Activity is destroyed.");
            return;
        }
        // Argument order matches showWithPlatform(activity, blockId, appSecret): the block id goes in
        // as blockId and the wrapper's own app secret as appSecret.
        platformWrapper.showWithPlatform(this.activityRef.get(), blockId, PlatformWrapper.getAppSecret(platformWrapper));
    }

    /**
     * Sends one interstitial report for the block. preloadBlock uses stat "15" when it starts work
     * and onEvent uses "16" on success.
     */
    public final void reportStat(String blockId, String stat) {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder()
                .setBlockId(blockId)
                .setEvent(stat);
        EventReporter.getInstance().reportAsInterstitial(builder);
    }

    /**
     * Holds one platform's config values, copied from PlatformConfig at construction, together
     * with its adapter instance. It receives the adapter's callbacks and forwards them to the
     * agency as PlatformEvents carrying this wrapper's platformId.
     */
    static class PlatformWrapper implements InterstitialAdapterListener {
        public EventListener listener;
        public AbstractAdAdapter platformInstance;
        public String platformName;
        public String platformId;
        public String appSecret;
        /**
         * Set just before show so that onAdShow can hand the shown block id to
         * ShowFrequencyLimiter.
         */
        public String sourceBlockId;
        public String appKey;
        /**
         * When the last preload started. It starts at 0, so isCacheExpired is true before the
         * first preload.
         */
        public long loadTime;
        /**
         * Daily show cap per platform key. A value of 0 or below disables the cap in
         * isPlatformCapped and the collect filters.
         */
        public int impressionLimit;
        public String platformTag;
        public PlatformConfig source;
        public int priority;
        public int weight;
        public boolean isPrior;

        public PlatformWrapper(PlatformConfig source, EventListener evtListener) {
            this.source = source;
            this.listener = evtListener;
            this.appKey = source.getSlotBlockId();
            this.appSecret = source.getAppSecret();
            this.platformName = source.getPlatformName();
            this.platformTag = source.getPlatformTag();
            this.priority = source.getPriority();
            this.impressionLimit = source.getImpressionLimit();
            this.weight = source.getWeight();
            this.platformId = source.getPlatformId();
            this.isPrior = source.isPrior();
        }

        public static PlatformConfig getWrapperSource(PlatformWrapper wrapper) {
            return wrapper.source;
        }

        /**
         * Used as a setter; it returns the id it stored.
         */
        public static String setSourceBlockId(PlatformWrapper wrapper, String blockId) {
            wrapper.sourceBlockId = blockId;
            return blockId;
        }

        public static String getPlatformName(PlatformWrapper platformWrapper) {
            return platformWrapper.platformName;
        }

        public static String getPlatformId(PlatformWrapper platformWrapper) {
            return platformWrapper.platformId;
        }

        public static String getAppSecret(PlatformWrapper platformWrapper) {
            return platformWrapper.appSecret;
        }

        public int getWeight(){
            return weight;
        }

        public static int getImpressionLimit(PlatformWrapper platformWrapper) {
            return platformWrapper.impressionLimit;
        }


        public static int getWeight(PlatformWrapper platformWrapper) {
            return  platformWrapper.weight;
        }


        public static String getPlatformTag(PlatformWrapper platformWrapper) {
            return platformWrapper.platformTag;
        }

        public static AbstractAdAdapter getInstance(PlatformWrapper platformWrapper) {
            return platformWrapper.platformInstance;
        }

        public static int getPriority(PlatformWrapper platformWrapper) {
            return platformWrapper.priority;
        }

        public static boolean isPrior(PlatformWrapper platformWrapper) {
            return platformWrapper.isPrior;
        }

        /**
         * Shows on a background thread. A null instance reports error 1002, which onAdFailed turns
         * into event 21, a show failure, rather than a load failure.
         */
        public void showAd(final Activity activity, final String blockId) {
            if (platformInstance != null) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        setSourceBlockId(PlatformWrapper.this, blockId);
                        platformInstance.show(activity, platformTag, blockId);
                    }
                });
            } else {
                onAdFailed(blockId, 1002, "Platform instance is null.");
            }
        }

        /**
         * Status 1 within OFFSET of loadTime returns without any event, so the block waits for the
         * earlier load. Once it is 3 minutes old, a new preload starts. Status 3 reports ready at
         * once. This wrapper is passed as the adapter's listener, so the adapter's results come
         * back to the methods below.
         */
        public void showWithPlatform(Activity activity, String blockId, String appSecret) {
            if (platformInstance == null) {
                String tips = String.format("AD platform %s's instance is null.", platformName);
                Logger.warn(LOG_TAG, tips);
                onAdFailed(blockId, 4002, tips);
                return;
            }
            int status = this.platformInstance.getStatus();
            // With loadTime 60 seconds ago and status 1, this returns and waits. With loadTime at
            // 0 the cache counts as expired, so a load starts even if the status is 1.
            if (status == 1
                    && !isCacheExpired()) {
                Logger.debug(LOG_TAG, String.format("广告源(%s)上一次加载尚未结束，继续等待...", platformId));
                return;
            }
            if (status == 3) {
                onCacheReady(blockId);
                return;
            }

            this.loadTime = System.currentTimeMillis();
            this.platformInstance.preload(activity, appKey, platformTag,
                    appSecret, blockId, this);
        }

        public void setInstance(AbstractAdAdapter platformInstance) {
            this.platformInstance = platformInstance;
        }

        @Override
        public void onAdClick(String blockId) {
            Logger.debug(LOG_TAG, "onAdClick:" + blockId);
            if (listener != null) {
                listener.onEvent(new PlatformEvent(blockId, 30, platformId));
            }
        }

        @Override
        public void onAdFailed(String blockId, int errCode, String errMsg) {
            Logger.error(LOG_TAG, "onAdFailed:" + blockId + "   " + errCode + "   " + errMsg);
            if (errCode == 1002) {
                Logger.warn("mz_mob_tag", "Show error: p=" + platformName + ", reason:" + errMsg);
                if (listener != null) {
                    listener.onEvent(new PlatformEvent(blockId, 21,
                            platformId, 1002, errMsg));
                }
            } else {
                if (listener != null) {
                    listener.onEvent(new PlatformEvent(blockId, 12,
                            platformId, errCode, errMsg));
                }
            }
        }

        @Override
        public void onAdShow(String blockId, String platformName) {
            Logger.debug(LOG_TAG, "onAdShow:" + blockId + ", PlatformId : " + platformId);
            ShowFrequencyLimiter.recordShow(sourceBlockId);
            AdDailyCounter.recordShow(blockId);
            AdDailyCounter.recordShow(buildCacheKey(platformId, isPrior));//platformId
            if (listener != null) {
                listener.onEvent(new PlatformEvent(blockId, 20, platformId));
            }
        }

        @Override
        public void onCacheReady(String blockId) {
            Logger.debug(LOG_TAG, "onCacheReady:" + blockId);
            if (listener != null) {
                listener.onEvent(new PlatformEvent(blockId,
                        11, platformId));
            }
        }

        /**
         * Ready only when an instance exists and its status is 3, the same status preloadPlatform
         * and showWithPlatform treat as ready.
         */
        public boolean isCacheReady() {
            if (platformInstance != null) {
                return platformInstance.getStatus() == 3;
            }
            return false;
        }

        public boolean isCacheExpired() {
            return (System.currentTimeMillis() - loadTime) >= OFFSET;
        }

        @Override
        public void onAdClose(String blockId) {
            Logger.debug(LOG_TAG, "onAdClosed:" + blockId);
            if (listener != null) {
                listener.onEvent(new PlatformEvent(blockId, 22, platformId));
            }
        }
    }

    /**
     * Sorts by ascending priority value. Nulls, equal objects and equal priorities compare as 0,
     * and Collections.sort is stable, so ties keep candidate order. Priorities 5, 1, 3 sort to 1,
     * 3, 5, and chooseBestPlatform takes the one with priority 1.
     */
    static class PriorityComparator implements Comparator<PlatformWrapper> {
        public PriorityComparator() {}

        @Override
        public int compare(PlatformWrapper o1, PlatformWrapper o2) {
            if (o1 == null || o2 == null
                    || o1.equals(o2)
                    || PlatformWrapper.getPriority(o1) == PlatformWrapper.getPriority(o2)) {
                return 0;
            }
            return PlatformWrapper.getPriority(o1) > PlatformWrapper.getPriority(o2) ? 1 : -1;
        }
    }

    // 加载超时后回调失败
    class TimeoutTask implements Runnable {
        public String blockId;

        public TimeoutTask(String blockId) {
            this.blockId = blockId;
        }

        @Override
        public void run() {
            // Runs under lock so it and the event 11 and 12 handlers cannot both notify. It leaves
            // requestTimes in place, so isRequestPending still treats the block as busy until
            // OFFSET has passed since the start.
            synchronized (lock) {
                final BlockRequest<InterstitialAdListener> request = loadingBlocks.get(blockId);
                if (request != null) {
                    Logger.debug(LOG_TAG, "请求超时，回调超时失败回调...");
                    loadingBlocks.remove(blockId);
                    if (request.value != null) {
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                request.value.onAdError(InterstitialErrorCodes.AdErrorCode.AD_ERROR_LOAD_FAILURE,
                                        request.valuesAsString());
                            }
                        });
                    }
                } else {
                    Logger.debug(LOG_TAG, "请求超时，但是已返回请求结果，忽略");
                }
            }
        }
    }

    /**
     * Same filter as collectGenericPlatforms, with keys built with isPrior true. It also requires
     * the wrapper itself to be marked prior, then sorts the result so that index 0 has the lowest
     * priority value.
     */
    public final List<PlatformWrapper> collectPriorityPlatforms(final Set<String> candidatePlatformIds) {
        if (candidatePlatformIds == null || (candidatePlatformIds.size() <= 0)) {
            return Collections.emptyList();
        }
        List<PlatformWrapper> priorityPlatforms = new ArrayList<>();
        Iterator<String> iterator = candidatePlatformIds.iterator();
        while (iterator.hasNext()) {
            final String sourceId = iterator.next();
            final PlatformWrapper platform = this.priorityPlatforms.get(sourceId);
            if (platform != null && PlatformWrapper.isPrior(platform) && platform.isCacheReady()) {

                CacheEntry impression = AdDailyCounter.getCachedRecord(buildCacheKey(sourceId, true));
                Logger.debug(LOG_TAG, "Priority platform impression : " + impression);
                if (PlatformWrapper.getImpressionLimit(platform) == 0 || (impression == null)//Never show before!
                        || impression.getCount() == 0 || impression.getCount() < PlatformWrapper.getImpressionLimit(platform)) {
                    priorityPlatforms.add(platform);
                }

            }
        }
        Collections.sort(priorityPlatforms, priorityComparator);
        return priorityPlatforms;
    }

    /**
     * Returns false without touching any state when the parsed config has no platforms. Otherwise
     * it replaces blockPlatformIds and rebuilds wrappers. Each block's pass wraps every platform
     * again and puts the wrapper under its platform id, so each pool ends with the wrappers from
     * the last block's pass, one per id. No wrappers are built when there are no blocks.
     */
    public final boolean cacheBlocks(AdConfigContainer loader) {
        ConfigParser<AbstractAdAdapter, PlatformConfig> parser
                = new ConfigParser<>(loader);
        List<AbstractAdAdapter> platformList = parser.getPlatforms();
        if (platformList.isEmpty()) {
            return false;
        }

        blockPlatformIds = parser.getBlockPlatformIds();
        StringBuilder sb = new StringBuilder();
        sb.append("The all insert ads block size is : ")
                .append(blockPlatformIds.size()).append('\n');
        Set<String> blockIds = blockPlatformIds.keySet();
        Iterator<String> blockIter = blockIds.iterator();
        while (blockIter.hasNext()) {
            String blockId = blockIter.next();
            Iterator<AbstractAdAdapter> iter = platformList.iterator();
            while (iter.hasNext()) {
                AbstractAdAdapter platform = iter.next();
                PlatformConfig source = platform.getConfig();
                PlatformWrapper platformWrapper = new PlatformWrapper(source, this);
                platformWrapper.setInstance(platform);
                Logger.debug(LOG_TAG, String.format("Platform id %s, platform isPrior %s, wrapper is prior %s",
                        source.getPlatformId(), platform.isPrior(), PlatformWrapper.isPrior(platformWrapper)));
                Map<String, PlatformWrapper> mappedPlatform = platform.isPrior() ? priorityPlatforms : genericPlatforms;
                mappedPlatform.put(source.getPlatformId(), platformWrapper);
                Logger.debug(LOG_TAG, "Prior platform : " + priorityPlatforms.toString());
                Logger.debug(LOG_TAG, "Generic Platform : " + genericPlatforms.toString());
            }
            Set<String> platformSet = blockPlatformIds.get(blockId);
            sb.append("The block(").append(blockId).append(") platform config size is : ");
            sb.append(platformSet == null ? "0" : platformSet.size());
            sb.append('\n');
            // A block with no platform ids fails its pending load right away with the
            // illegal-platform error instead of waiting for the timeout.
            if (platformSet == null || platformSet.isEmpty()) {
                synchronized (lock) {
                    //通知无可用平台错误
                    final BlockRequest<InterstitialAdListener> request = loadingBlocks.get(blockId);
                    if (request != null) {
                        loadingBlocks.remove(blockId);
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // request.value is used without a null check here, unlike the same
                                // path in preloadBlock.
                                request.value.onAdError(InterstitialErrorCodes.AdErrorCode.AD_ERROR_ILLEGAL_PLATFORM,
                                        InterstitialErrorCodes.AdErrorCode.MSG_ILLEGAL_PLATFORM);
                            }
                        });
                    }
                }
            }
        }
        Logger.debug(LOG_TAG, sb.toString());
        return true;
    }

    /**
     * Busy while the last start is less than OFFSET old. With a start at t, t+100000 ms is still
     * busy and t+180000 ms is not. A block with no start time, or a start time of 0 or less, is
     * never busy.
     */
    public final boolean isRequestPending(String blockId) {
        Long reqTime = requestTimes.get(blockId);
        Long now = System.currentTimeMillis();
        if (now != null && reqTime != null && reqTime > 0
                && (now - reqTime) < OFFSET) {
            Logger.debug(LOG_TAG, String.format("广告位(%s)上一次加载尚未结束，本次忽略...", blockId));
            return true;
        }
        return false;
    }

    /**
     * Returns zero, one or two wrappers for an id: the priority one first, then the generic one.
     * preloadBlock relies on this order when it picks which wrapper to load.
     */
    public final List<PlatformWrapper> findPlatforms(String platformId) {
        List<PlatformWrapper> platforms = new ArrayList<>();
        PlatformWrapper prior = priorityPlatforms.get(platformId);
        if (prior != null) {
            platforms.add(prior);
        }
        PlatformWrapper generic = genericPlatforms.get(platformId);
        if (generic != null) {
            platforms.add(generic);
        }
        return platforms;
    }

    public final Set<String> findBlocksContaining(String platformId) {
        Iterator<Map.Entry<String, Set<String>>> iterator = blockPlatformIds.entrySet().iterator(); // Must be in synchronized block
        Set<String> blockIds = new HashSet<>();
        while (iterator.hasNext()) {
            Map.Entry<String, Set<String>> entry = iterator.next();
            if (entry.getValue().contains(platformId))
                blockIds.add(entry.getKey());
        }
        return blockIds;
    }

    /**
     * True as soon as any platform id of the block has an uncapped, ready wrapper in either pool.
     * Which wrapper is shown is decided later by chooseBestPlatform.
     */
    public final boolean isBlockReady(String blockId) {
        Set<String> platformIds = blockPlatformIds.get(blockId);
        if (platformIds != null && platformIds.size() > 0) {
            Iterator<String> iterator = platformIds.iterator();
            while (iterator.hasNext()) {
                String platformId = iterator.next();
                PlatformWrapper priority = priorityPlatforms.get(platformId);
                if (priority != null) {
                    if (!isPlatformCapped(priority) && priority.isCacheReady()) {
                        return true;
                    }
                }
                PlatformWrapper generic = genericPlatforms.get(platformId);
                if (generic != null) {
                    if (!isPlatformCapped(generic) && generic.isCacheReady()) {
                        return true;
                    }
                }
            }
        } else {
            Log.e("mz_mob_tag", "Block id does not exist or error.");
        }
        return false;
    }

    /**
     * Besides answering, it stores the result in readyStates. When the agency is initialized and
     * the block is not ready, it schedules a retry preload. Before initialization the answer is
     * always false and no retry is scheduled.
     */
    public boolean checkReady(@NonNull String blockId) {
        Logger.info(LOG_TAG, "---------------isReady getCacheReady---------------");
        Logger.debug(LOG_TAG, "[BLOCK_ID]=" + blockId);
        boolean isReady = false;
        if (!initialized.get()) {
            Log.w("mz_mob_tag", "InterstitialAd was not initialized or failed to initialize.");
        } else {
            isReady = isBlockReady(blockId);
            if (!isReady) {
                scheduleRetry(blockId);
            }
        }
        readyStates.put(blockId, isReady);
        Logger.debug(LOG_TAG, "[IS_READY] Is the block(" + blockId + ") ready? " + isReady);
        return isReady;
    }

    /**
     * Any ready, uncapped priority wrapper wins over generic ones. Only when none exists is a
     * generic wrapper drawn by weight. The result is null when neither list yields one.
     */
    public final PlatformWrapper chooseBestPlatform(String blockId) {
            final PlatformWrapper bestPlatformWrapper;
            final Set<String> platformIds = blockPlatformIds.get(blockId);

            List<PlatformWrapper> priorityPlatforms = collectPriorityPlatforms(platformIds); //优先平台列表
            if (priorityPlatforms.isEmpty()) { // no priority platform available
                List<PlatformWrapper> generalPlatformList = collectGenericPlatforms(platformIds); //普通平台列表
                Logger.debug(LOG_TAG, "Generic platform list : " + generalPlatformList);
                bestPlatformWrapper = pickWeightedPlatform(blockId, generalPlatformList);
            } else {
                bestPlatformWrapper = priorityPlatforms.get(0);
                if (bestPlatformWrapper != null) {
                    Logger.debug(LOG_TAG, "InterstitialAd choose prior platform _> "
                            + PlatformWrapper.getPlatformName(bestPlatformWrapper));
                }
            }
           return bestPlatformWrapper;
    }

    /**
     * Capped only when the limit is positive, a record exists, and its count is non-zero and at
     * least the limit. With a limit of 2, a count of 2 is capped and a count of 1 is not.
     */
    public final boolean isPlatformCapped(@NonNull PlatformWrapper platform) {
        if (PlatformWrapper.getImpressionLimit(platform) > 0) {
            CacheEntry impression = AdDailyCounter.getCachedRecord(
                    buildCacheKey(PlatformWrapper.getPlatformId(platform), PlatformWrapper.isPrior(platform)));
            if (impression != null && impression.getCount() != 0
                    && impression.getCount() >= PlatformWrapper.getImpressionLimit(platform)) {
                return true;
            }
        }
        return false;
    }

    public void loadAd(@NonNull final String placementId) {
        Logger.info(LOG_TAG, "------------ loadAd ----------");
        Logger.info(LOG_TAG, "PosId >>> " + placementId);
        // When checkState returns true the load stops here. Any error it reports through onError
        // reaches the listener on a background thread.
        if (AppStateManager.checkState(AdSdkManager2.appKey, 2, placementId, new ResultCallback<Object>() {
            @Override
            public void onResult(Object result) {
            }

            @Override
            public void onError(final int code, final String msg) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        InterstitialAdListener listener = listeners.get(placementId);
                        if (listener != null) {
                            listener.onAdError(code, msg);
                        }
                    }
                });
            }
        })) {
            return;
        }
        // The request waits for the block's result, or fails when LOAD_TIMEOUT passes first.
        synchronized (lock) {
            // The request is registered before the config request starts, so any result path can
            // find it. Its listener is null when placementId was not registered in the
            // constructor.
            BlockRequest<InterstitialAdListener> request = new BlockRequest<>(placementId, listeners.get(placementId));
            request.timeoutTask = new TimeoutTask(placementId);
            loadingBlocks.put(placementId, request);
            mainHandler.postDelayed(request.timeoutTask, LOAD_TIMEOUT);
        }
        // The config request runs on TaskExecutor, off the calling thread. The callback is given
        // this agency and the placement id.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ConfigManager.getInstance().request(2, placementId, false,
                        new InterstitialConfigCallback(InterstitialAdAgency.this, placementId));
            }
        });
    }

    /**
     * The timer keeps the placement id it was created with. Each call schedules preloadBlock for
     * the id passed to that call.
     */
    public final void scheduleRetry(String placementId) {
        if (this.preloadTimer == null) {
            this.preloadTimer = new PreloadTimer(placementId);
        }
        this.preloadTimer.schedule(new Runnable() {
            @Override
            public void run() {
                preloadBlock(placementId);
            }
        });
    }


    /**
     * These static helpers give outside code access to an agency's fields and to its cacheBlocks,
     * scheduleRetry, preloadBlock and failAllLoading steps.
     */
    public static AdConfigContainer setAdLoader(InterstitialAdAgency agency, AdConfigContainer loader) {
        agency.adLoader = loader;
        return loader;
    }

    public static AtomicBoolean getInitialized(InterstitialAdAgency agency) {
        return agency.initialized;
    }

    public static String getTag() {
        return LOG_TAG;
    }


    public static String getCacheKey(String blockId, boolean isPrior) {
        return buildCacheKey(blockId, isPrior);
    }

    public static AdConfigContainer getAdLoader(InterstitialAdAgency agency) {
        return agency.adLoader;
    }


    public static boolean cacheBlocks(InterstitialAdAgency agency, AdConfigContainer loader) {
        return agency.cacheBlocks(loader);
    }

    public static Map getListeners(InterstitialAdAgency agency) {
        return agency.listeners;
    }

    public static Handler getMainHandler(InterstitialAdAgency agency) {
        return agency.mainHandler;
    }

    public static Object getLock(InterstitialAdAgency agency) {
        return agency.lock;
    }

    public static Map getLoadingBlocks(InterstitialAdAgency agency) {
        return agency.loadingBlocks;
    }

    public static Map getFailedBlocks(InterstitialAdAgency agency) {
        return agency.failedBlocks;
    }

    public static void scheduleRetry(InterstitialAdAgency agency, String placeId) {
        agency.scheduleRetry(placeId);
    }

    public static void preloadBlock(InterstitialAdAgency agency, String placeId) {
        agency.preloadBlock(placeId);
    }

    public static void failAllLoading(InterstitialAdAgency agency, int code, String msg) {
        agency.failAllLoading(code, msg);
    }

    /**
     * Two phases. If the given block is already ready and has a pending request, that request
     * succeeds at once. Then every configured block, not only the given one, gets one preload per
     * platform id, unless the block is busy.
     */
    @SuppressLint("DefaultLocale")
    public final void preloadBlock(String placeId) {

        Logger.log("Start block preload ads : " + placeId);
        if (!StringUtils.isEmpty(placeId)) {
            if (isRequestPending(placeId)) {
                Logger.debug(LOG_TAG, String.format("广告位(%s)上一次加载尚未结束，本次忽略...", placeId));
                return;
            }
            if (isBlockReady(placeId)) {
                synchronized (lock) {
                    //通知加载成功
                    final BlockRequest<InterstitialAdListener> request = loadingBlocks.get(placeId);
                    if (request != null) {
                        final String readyBlockId = placeId;
                        Logger.warn(LOG_TAG, String.format("保存广告位（%s），需要调用展示逻辑", placeId));
                        mainHandler.removeCallbacks(request.timeoutTask);
                        loadingBlocks.remove(placeId);
                        cacheTimes.put(placeId, System.currentTimeMillis());
                        // Blanking placeId skips the "15" stat below for a request just settled
                        // from cache. The loop below then finds no loading request for that block
                        // and records it in failedBlocks.
                        placeId = "";//将符合条件的placeId清空
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                request.value.onAdLoadSuccess(readyBlockId);
                            }
                        });
                    }
                }
            }
        }
        if (!StringUtils.isEmpty(placeId)) {
            reportStat(placeId, "15");
        }
        List<PlatformWrapper> cappedPlatforms = new ArrayList<>(1);
        List<PlatformWrapper> uncappedPlatforms = new ArrayList<>(1);
        Iterator<String> iter = blockPlatformIds.keySet().iterator();
        while (iter.hasNext()) {
            final String blockId = iter.next();
            Logger.info(LOG_TAG, "---> Start preload the ad block " + blockId);
            if (isRequestPending(blockId)) {
                Logger.debug(LOG_TAG, String.format("广告位(%s)上一次加载尚未结束，本次忽略...", blockId));
                continue;
            }

            Set<String> platformIds = blockPlatformIds.get(blockId);
            if (platformIds == null || platformIds.isEmpty()) {//没有可用的广告平台
                Logger.error(LOG_TAG, "No ads platform are available, please make sure all of SDK resource was included correctly.");
                synchronized (lock) {
                    //通知无可用平台错误
                    final BlockRequest<InterstitialAdListener> request = loadingBlocks.get(blockId);
                    if (request != null) {
                        loadingBlocks.remove(blockId);
                        if (request.value != null) {
                            BackgroundExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    request.value.onAdError(InterstitialErrorCodes.AdErrorCode.AD_ERROR_ILLEGAL_PLATFORM,
                                            InterstitialErrorCodes.AdErrorCode.MSG_ILLEGAL_PLATFORM);
                                }
                            });
                        }//end if
                    }
                }
                continue;
            }
            BlockRequest<InterstitialAdListener> request = loadingBlocks.get(blockId);
            if (request != null) {
                // The request is sized to the block's platform ids; case 12 in onEvent puts one
                // message per failing platform before asking isComplete. requestTimes is set here,
                // so isRequestPending treats the block as busy from this point.
                int count = platformIds.size();
                Logger.debug(LOG_TAG, String.format("发起广告请求（%s），广告商个数为 %d",
                        blockId, count));
                requestTimes.put(blockId, System.currentTimeMillis());
                request.reset(count);
            } else {
                Logger.error(LOG_TAG, "没有发起广告请求，无法将平台请求总数设置在广告请求实体中...");
                // Without a loadAd there is no listener, so failures for this block are tracked in
                // failedBlocks only for logging.
                request = new BlockRequest<>(blockId, null);
                request.reset(platformIds.size());
                failedBlocks.put(blockId, request);
            }
            Iterator<String> pIter = platformIds.iterator();
            while (pIter.hasNext()) {
                final String sourceId = pIter.next();

                List<PlatformWrapper> platformWrappers = findPlatforms(sourceId);
                if (platformWrappers.isEmpty()) {
                    Logger.error(LOG_TAG, "[PRELOAD] Can not find the third-party platform which id is " + sourceId);
                    // A platform id with no wrapper is reported as a failure straight away, so the
                    // request's tally still includes that platform.
                    onEvent(new PlatformEvent(blockId, 12,
                            sourceId, 200110,
                            "No platform wrapper instance."));
                    continue;
                }
                cappedPlatforms.clear();
                uncappedPlatforms.clear();
                uncappedPlatforms.addAll(platformWrappers);
                Iterator<PlatformWrapper> iterator = platformWrappers.iterator();
                while (iterator.hasNext()) {
                    PlatformWrapper platform = iterator.next();
                    if (platform != null) {
                        // Capped wrappers are moved out of uncappedPlatforms; cappedPlatforms holds
                        // them only for logging.
                        if (isPlatformCapped(platform)) {
                            cappedPlatforms.add(platform);
                            uncappedPlatforms.remove(platform);
                        }
                    } else {
                        Logger.error(LOG_TAG, "[PRELOAD] platformWrapper from findPlatformById() is null");
                    }
                }
                //仍有未超过展示限制的平台，优先加载优先平台，否则加载普通平台
                if (uncappedPlatforms.size() > 0) {
                    Logger.debug(LOG_TAG, "超过限制的广告平台为: " + cappedPlatforms.toString());
                    boolean processed = false;
                    Iterator<PlatformWrapper> priorIter = uncappedPlatforms.iterator();
                    while (priorIter.hasNext()) {
                        PlatformWrapper platform = priorIter.next();
                        if (PlatformWrapper.isPrior(platform)) {
                            Logger.debug(LOG_TAG, "Do preload priority platform " + sourceId);
                            preloadPlatform(blockId, platform);
                            processed = true;
                            break;
                        }
                    }
                    if (!processed) {
                        Iterator<PlatformWrapper> genericIter = uncappedPlatforms.iterator();
                        while (genericIter.hasNext()) {
                            PlatformWrapper platform = genericIter.next();
                            if (!PlatformWrapper.isPrior(platform)) {
                                Logger.debug(LOG_TAG, "Do preload generic platform " + sourceId);
                                preloadPlatform(blockId, platform);
                                break;
                            }
                        }
                    }
                } else {
                    Logger.debug(LOG_TAG, "The platform " + sourceId + " is out of display limit.");
                    // When every wrapper for the id is capped, the first one reports code 5003.
                    // onAdFailed turns that into event 12, so the capped platform counts as failed
                    // for the block's request.
                    platformWrappers.get(0).onAdFailed(blockId, 5003, "Impression is out of limits.");
                }
            }
        }

    }//end func
}//end class

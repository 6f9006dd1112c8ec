/*
 * Spreads rewarded-video ads for one placement across several third-party platforms. initPlatforms
 * turns parsed config into PlatformWrapper objects and files them in a priority map or a generic
 * map, keyed by platform id, while blockPlatforms maps each block id to its platform ids.
 * preloadBlock starts loads for each block and platform. Each wrapper reports back as a
 * PlatformEvent to onEvent, which settles the block's pending BlockRequest in loadingRequests
 * under lock and cancels its timeout on mainHandler. show and isReady read adapter states to pick
 * a platform, and they only do so once adConfig is set and initialized is true.
 */
package com.meizu.comm.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;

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

public final class RewardVideoAdAgency implements EventListener {

    public static final String TAG = Constants.TAG_PREFIX + "RewardVideoAdAgency";
    public final String placementId;

    /**
     * Parsed ad config for the placement; while it is null, show posts ShowErrorTask and isReady
     * returns false.
     */
    public AdConfigContainer adConfig;
    /**
     * Must be true before show or isReady will pick a platform; it is only read here, through get
     * and getInitialized.
     */
    public AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Block id to the set of platform ids configured for it, filled by initPlatforms; blockIdsOf
     * and most lookups here read it unguarded, so it must be set first.
     */
    public Map<String, Set<String>> blockPlatforms;
    /**
     * Platforms whose adapter reports isPriority, keyed by platform id; one wrapper per id, and a
     * later put with the same id replaces the earlier one.
     */
    public Map<String, PlatformWrapper> priorityPlatforms;
    public Map<String, PlatformWrapper> genericPlatforms;

    /**
     * Last answer isReady gave for each block; show reads it and then sets it to false, so each
     * true answer is used by one show only.
     */
    public Map<String, Boolean> readyMap = new HashMap<>();
    /**
     * Caller listeners; the constructor registers the placement's listener under the placement id,
     * and onEvent looks the listener up by the event's block id.
     */
    public volatile Map<String, RewardVideoAdListener> listeners = new HashMap<>();

    /**
     * Time a block's preload started; isPreloadStartedRecently uses it to skip repeats within 60
     * seconds, and onEvent sends the "16" report only while the entry exists.
     */
    public volatile ConcurrentHashMap<String, Long> loadingTimes = new ConcurrentHashMap<>();
    /**
     * Time a block's load succeeded; show treats an entry as loaded and removes it when it shows.
     */
    public volatile ConcurrentHashMap<String, Long> loadedTimes = new ConcurrentHashMap<>();
    /**
     * Pending load requests per block, each with an optional listener in value and a timeoutTask;
     * every path that removes one does so inside synchronized (lock), so only one of success,
     * failure or timeout answers it.
     */
    public volatile ConcurrentHashMap<String, BlockRequest<RewardVideoAdListener>> loadingRequests =
            new ConcurrentHashMap<>();
    /**
     * Requests that preloadBlock creates with a null listener when no load was pending; onEvent
     * only logs their failures.
     */
    public volatile ConcurrentHashMap<String, BlockRequest<RewardVideoAdListener>> failedRequests =
            new ConcurrentHashMap<>();

    public final Object lock = new Object();
    /**
     * Last time isReady started the config loader for a block, so that a false answer does not
     * trigger a reload more than once a minute.
     */
    public Map<String, Long> lastReadyCheckTimes = new HashMap<>();
    /**
     * Shared instance used by priorityCandidates to sort priority platforms.
     */
    public PlatformComparator comparator = new PlatformComparator();
    /**
     * Held weakly; show refreshes it, and preloadPlatform fails a load with 4004 once the activity
     * is gone.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Bound to the main looper; BlockRequest timeout tasks are cancelled through removeCallbacks
     * on this handler.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily by startLoader and reused for every later load.
     */
    public RewardConfigLoader loader = null;

    /**
     * Orders wrappers by ascending priority value, so priorities 5 and 2 sort as 2, 5, and
     * chooseBestPlatform then takes the one with 2. Equal priorities, equal objects or null
     * compare as 0, and Collections.sort keeps their order.
     */
    static class PlatformComparator implements Comparator<PlatformWrapper> {

        public PlatformComparator() {}

        @Override
        public int compare(PlatformWrapper o1, PlatformWrapper o2) {
            if (o1 != null && o2 != null && !o1.equals(o2)
                    && PlatformWrapper.getPriority(o1) != PlatformWrapper.getPriority(o2)) {
                return PlatformWrapper.getPriority(o1) > PlatformWrapper.getPriority(o2) ? 1 : -1;
            }
            return 0;
        }
    }

    /**
     * AD platform wrapper.
     */
    static class PlatformWrapper implements RewardVideoAdapterListener {

        /**
         * Built from platform name, app key and the third-party block id, so one platform can have
         * several keys; buildSlotKey hashes it for the daily impression counter.
         */
        public final String key;
        public String platformName;
        public int priority;
        public String appKey;
        public int weight;
        public String positionId;
        public int impressionLimit;
        /**
         * The third-party block id from config, passed to adapter.preload; this is not the
         * agency's placementId field.
         */
        public String placementId;
        public boolean isPriorityPlatform;
        public PlatformConfig config;
        /**
         * Block last passed to showAd; click, show, close, play-failure and load-failure events
         * carry it.
         */
        public String blockId;
        public AdProvider adapter;
        /**
         * The owning agency in practice, since initPlatforms passes this; every callback below
         * turns into a PlatformEvent sent to it.
         */
        public EventListener callback;
        /**
         * Counts load failures since the last success; onAdLoaded resets it to 0.
         */
        public int failureCount = 0;
        /**
         * Stamped only when failureCount reaches 3, and it opens the 300000 ms lock window.
         */
        public long lastFailureTime = 0L;
        /**
         * Stamped each time loadAd really calls adapter.preload, and isRequestExpired measures
         * from it.
         */
        public long lastRequestTime = 0L;

        /**
         * Copies the config values once, so later changes to config are not seen in these fields,
         * only in calls through config itself.
         */
        public PlatformWrapper(PlatformConfig config, @NonNull EventListener callback) {
            this.config = config;
            this.callback = callback;
            appKey = config.getAppKey();
            positionId = config.getPositionId();
            platformName = config.getPlatformName();
            placementId = config.getThirdBlockId();
            priority = config.getPriority();
            weight = config.getWeight();
            impressionLimit = config.getImpressionLimit();
            key = AdKeyBuilder.build(platformName, appKey, placementId);
            isPriorityPlatform = config.isPriority();
        }

        public static boolean isPriority(PlatformWrapper wrapper) {
            return wrapper.isPriorityPlatform;
        }

        public static AdProvider getAdapter(PlatformWrapper wrapper) {
            return wrapper.adapter;
        }

        public static PlatformConfig getConfig(PlatformWrapper wrapper) {
            return wrapper.config;
        }

        public static String getPlatformName(PlatformWrapper wrapper) {
            return wrapper.platformName;
        }

        public static String getKey(PlatformWrapper wrapper) {
            return wrapper.key;
        }

        public static String getPositionId(PlatformWrapper wrapper) {
            return wrapper.positionId;
        }

        public static int getImpressionLimit(PlatformWrapper wrapper) {
            return wrapper.impressionLimit;
        }

        public static int getWeight(PlatformWrapper wrapper) {
            return wrapper.weight;
        }

        public static String getPlacementId(PlatformWrapper wrapper) {
            return wrapper.placementId;
        }

        public static int getPriority(PlatformWrapper wrapper) {
            return wrapper.priority;
        }

        /**
         * True only while failureCount equals exactly 3 and fewer than 300000 ms have passed since
         * the third failure; for example, a third failure at time T keeps the platform locked
         * until T + 300000.
         */
        public final boolean isLocked() {
            //3次失败后，等待5分钟
            return failureCount == 3 && (System.currentTimeMillis() - lastFailureTime) < 300000L;
        }

        /**
         * State 3 is the only state counted as ready; hasAvailable, both candidate lists and
         * preloadPlatform all rely on this check.
         */
        public boolean isReady() {
            return null != adapter && adapter.getState() == 3;
        }

        /**
         * True once 180000 ms (3 minutes) have passed since the last preload call; loadAd then
         * treats a state-1 adapter as stuck and starts over.
         */
        public boolean isRequestExpired() {
            return System.currentTimeMillis() - lastRequestTime >= 180000L;
        }

        /**
         * Show the loaded ad for the block.
         */
        public void showAd(Activity activity, String blockId) {
            // Stored before the null check, so the play-failure event below already carries this
            // block id.
            this.blockId = blockId;
            if (null == adapter) {
                onAdPlayFailed(blockId);
            } else {
                // The show runs at once on a background thread through PlatformShowTask, and the
                // adapter's callbacks come back to this wrapper.
                BackgroundExecutor.executeNow(new PlatformShowTask(this, activity, blockId));
            }
        }

        /**
         * Requests a load. A locked platform fails at once with
         * 400201; state 1 within 3 minutes waits; state 3 reports loaded again; any other state,
         * or an expired state 1, starts a new load and stamps lastRequestTime.
         */
        public void loadAd(Activity activity, String blockId) {
            if (isLocked()) {
                String msg = String.format("Too many failures in platform %s, please try again later.", platformName);
                Logger.error(TAG, msg);
                onAdLoadFailed(placementId, 400201, msg);
                return;
            }
            if (null != adapter) {
                int state = adapter.getState();
                if (state == 1 && !isRequestExpired()) {
                    Logger.debug(TAG, String.format("广告源(%s)上一次加载尚未结束，继续等待...", key));
                } else if (state == 3) {
                    // The adapter already holds an ad, so the success path runs again without a
                    // new request; the argument is unused by onAdLoaded.
                    onAdLoaded("");
                } else {
                    lastRequestTime = System.currentTimeMillis();
                    // The wrapper passes itself as listener, so the adapter's load result comes
                    // back through onAdLoaded or onAdLoadFailed.
                    adapter.preload(activity, appKey, placementId, config.getAppSecret(), this);
                }
            } else {
                String msg = String.format("AD platform %s's instance is null.", platformName);
                Logger.error(TAG, msg);
                // Code -1 takes the normal failure path, so the block's request still hears from
                // this platform.
                onAdLoadFailed(placementId, -1, msg);
            }
        }

        /**
         * Set the platform adapter.
         */
        public void setAdapter(AdProvider adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onAdClicked(String platForm) {
            if (null != callback) {
                // Event 30 makes onEvent post a ClickTask.
                callback.onEvent(new PlatformEvent(blockId, 30, config.getPlatformId()));
            }
        }

        @Override
        public void onAdShowStart(String platForm, String requestId) {
            // The show is counted before the event is sent, in both ShowFrequencyLimiter and the
            // daily counters, so limits see it even if the event is handled late.
            ShowFrequencyLimiter.recordShow(blockId);
            recordDailyShow(blockId);
            if (null != callback) {
                // Event 20 makes onEvent post a PlayStartTask.
                callback.onEvent(new PlatformEvent(blockId, 20, config.getPlatformId()));
            }
        }

        @Override
        public void onAdLoaded(String platForm) {
            // A success clears the failure count and the lock stamp, so the next failure starts a
            // fresh count of three.
            failureCount = 0;
            lastFailureTime = 0L;
            if (null != callback) {
                // This event carries no block id; onEvent resolves the affected blocks from the
                // platform id through blockIdsOf.
                callback.onEvent(new PlatformEvent(11, config.getPlatformId()));
            }
        }

        @Override
        public void onAdLoadFailed(String platForm, int code, String msg) {
            // The rejection of a locked platform (400201) is no load, so it does not count.
            if (!isLocked()) {
                recordFailure();
            }
            // Event 12 carries the code and message that onEvent stores in each affected block's
            // request.
            if (null != callback) {
                callback.onEvent(new PlatformEvent(blockId, 12, config.getPlatformId(), code, msg));
            }
        }

        @Override
        public void onAdClosed(String platForm, boolean isReward) {
            if (null != callback) {
                // Event 22 for a rewarded close and 23 for an unrewarded one; onEvent posts a
                // RewardTask or a NoRewardCloseTask.
                callback.onEvent(new PlatformEvent(blockId, isReward ? 22 : 23, config.getPlatformId()));
            }
        }

        @Override
        public void onAdPlayFailed(String platForm) {
            if (null != callback) {
                // Event 21 makes onEvent post a PlayFailureTask.
                callback.onEvent(new PlatformEvent(blockId, 21, config.getPlatformId()));
            }
        }

        @Override
        public void onPlaybackState(int state) {
            Logger.debug(TAG,
                    "The ad platform is playing or play completed, unlock platform and start next preload.");
            if (null != callback) {
                // Event 40 makes onEvent call startLoader(""), which reloads the config and so
                // starts the next preload.
                callback.onEvent(new PlatformEvent(blockId, 40, config.getPlatformId()));
            }
        }

        /**
         * Both the block id and the hashed slot key are counted; the slot key is the one
         * priorityCandidates, genericCandidates and isImpressionLimitReached read back for the
         * impression limit.
         */
        public final void recordDailyShow(String blockId) {
            AdDailyCounter.recordShow(blockId);
            AdDailyCounter.recordShow(getSlotKey(this.key, this.isPriorityPlatform));
        }

        /**
         * Only the third failure is timestamped; the count keeps rising after that, and isLocked
         * checks for exactly 3.
         */
        public final void recordFailure() {
            failureCount += 1;
            if (failureCount == 3) {
                lastFailureTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Shows an ad only when a load for this block was recorded in loadedTimes or a platform is
     * ready right now; otherwise a fallback, error or retry task answers the caller.
     */
    public void show(Activity activity, @NonNull String blockId) {
        Logger.info(TAG, "---------------RewardVideoAd show---------------");
        Logger.debug(TAG, "[BLOCK_ID] => " + blockId);
        if (adConfig != null && initialized.get()) {
            // The loadedTimes entry is removed here, so the next show needs a new load or a ready
            // platform.
            if (loadedTimes.containsKey(blockId) || isReady(blockId)) {
                loadedTimes.remove(blockId);
            } else {
                BackgroundExecutor.execute(new ShowFallbackTask(this, blockId));
                return;
            }
        } else {
            BackgroundExecutor.execute(new ShowErrorTask(this, blockId));
            return;
        }

        // The activity is stored for later preloads through preloadPlatform, and it is tracked
        // before any show begins.
        activityRef = new WeakReference<>(activity);
        LifecycleHelper.getInstance().track(activity);

        Boolean ready = readyMap.get(blockId);
        // isReady is called again only when readyMap holds no true for the block; that call also
        // refreshes readyMap and may start the loader.
        if ((null != ready && ready) || isReady(blockId)) {
            PlatformWrapper wrapper = chooseBestPlatform(blockId);
            if (wrapper != null) {
                // When ShowFrequencyLimiter refuses the show, PlatformLoadTask runs instead and
                // the chosen wrapper shows nothing.
                if (ShowFrequencyLimiter.canShow(blockId)) {
                    wrapper.showAd(activity, blockId);
                } else {
                    BackgroundExecutor.execute(new PlatformLoadTask(this, blockId));
                }
            } else {
                BackgroundExecutor.execute(new NoReadyPlatformTask(this, blockId));
            }
            // Reset even when no wrapper was found, so the next show has to confirm readiness
            // again.
            readyMap.put(blockId, false);
        } else {
            BackgroundExecutor.execute(new ShowRetryTask(this, blockId));
        }
    }

    @SuppressLint("DefaultLocale")
    public final PlatformWrapper selectWeighted(String blockId, List<PlatformWrapper> wrappers) {
        if (TextUtils.isEmpty(blockId) || null == wrappers || wrappers.isEmpty()) {
            Logger.debug(TAG, "Block id is empty or ready platform set is empty.");
            return null;
        }

        if (wrappers.size() == 1) {
            Logger.debug(TAG, "The ready generic platform size is 1, return.");
            return wrappers.get(0);
        }

        try {
            // Set the total weight.
            int size = wrappers.size();
            int totalWeight = 0;
            int currentWeight;
            int[] dividerSet = new int[size];
            for (int index = 0; index < size; index++) {
                currentWeight = PlatformWrapper.getWeight(wrappers.get(index));
                totalWeight += currentWeight;

                // dividerSet[i] holds the running total through wrapper i, so wrapper i owns the
                // draws from dividerSet[i-1]+1 to dividerSet[i].
                dividerSet[index] = totalWeight;
                Logger.info(TAG,
                        String.format("Weight= %d; RateCount=%d", currentWeight,
                                totalWeight));
            }
            Logger.debug(TAG, "The random seed：" + totalWeight);

            // Pick a random value in [1, totalWeight] and return the platform
            // whose cumulative weight interval contains it.
            Random random = new Random();
            // With every weight zero, each wrapper is as likely.
            if (totalWeight <= 0) {
                return wrappers.get(random.nextInt(size));
            }
            // The +1 moves the draw from 0..total-1 into 1..total, to match the inclusive <= test
            // below.
            int randomResult = random.nextInt(totalWeight) + 1;
            Logger.debug(TAG, "The random value：" + randomResult);

            for (int index = 0; index < size; index++) {
                if (randomResult <= dividerSet[index]) {
                    return wrappers.get(index);
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        // Reached only when an exception is caught or no running total covers the draw.
        return null;
    }

    /**
     * Fail all loading blocks and put a message.
     */
    public final void failAllLoading(int code, String msg) {
        // Runs under lock, like every other path that removes loading requests. Each pending
        // request has its timeout cancelled and its listener told of the error, and the map ends
        // up empty; with no requests pending it does nothing.
        synchronized (lock) {
            Iterator<Map.Entry<String, BlockRequest<RewardVideoAdListener>>> loadings =
                    loadingRequests.entrySet().iterator();
            while (loadings.hasNext()) {
                Map.Entry<String, BlockRequest<RewardVideoAdListener>> entry = loadings.next();
                if (entry != null && entry.getValue() != null) {
                    if (entry.getValue().timeoutTask != null) {
                        mainHandler.removeCallbacks(entry.getValue().timeoutTask);
                    }
                    if (entry.getValue().value != null) {
                        entry.getValue().value.onAdError(code, msg);
                    }
                }
                // Removal goes through the iterator so the entry set can change during the loop.
                loadings.remove();
            }
        }
    }

    @Override
    public synchronized void onEvent(PlatformEvent event) {
        Logger.debug(TAG, "New callback: EventId=" + event.getEventId());

        // Looked up by the event's block id; load events 11 and 12 ignore it and find their blocks
        // through blockIdsOf.
        RewardVideoAdListener listener = listeners.get(event.getBlockId());

        switch (event.getEventId()) {
            case 12:
                Logger.error("视频广告加载失败：" + event.getPlatformId());
                synchronized (lock) {
                    String platformKey = event.getPlatformId();
                    // One platform can serve several blocks, so its failure is recorded against
                    // every block whose config lists it.
                    Set<String> blockIds = blockIdsOf(platformKey);
                    for (String blockId : blockIds) {
                        BlockRequest<RewardVideoAdListener> request = loadingRequests.get(blockId);

                        if (null != request) {
                            // The failure is stored against the request; preloadBlock reset the
                            // request with the block's platform count, and isComplete decides when
                            // the results are all in.
                            request.put(platformKey, event.getMessage());
                            // Only when isComplete reports true does the caller hear of the
                            // failure, and then the timeout is cancelled and both the request and
                            // its start time are dropped so a new preload can start.
                            if (request.isComplete()) {
                                Log.e("mz_mob_tag", request.valuesAsString());
                                mainHandler.removeCallbacks(request.timeoutTask);
                                loadingRequests.remove(blockId);
                                loadingTimes.remove(blockId);
                                if (request.value != null) {
                                    BackgroundExecutor.execute(new LoadFailureTask(this, request));
                                }
                            }

                        } else {
                            // With no pending request the failure goes to the placeholder in
                            // failedRequests, which preloadBlock created when no load was asked
                            // for, and it is only logged.
                            BlockRequest<RewardVideoAdListener> failedRequest = failedRequests.get(blockId);
                            if (failedRequest != null) {
                                failedRequest.put(platformKey, event.getMessage());
                                if (failedRequest.isComplete()) {
                                    Logger.error(TAG,
                                            String.format("加载失败：开发者没有调用广告位%s的加载方法...", blockId));
                                }

                            } else {
                                Logger.error(TAG,
                                        String.format("加载失败：广告位%s没有任何错误记录,,,", blockId));
                            }
                        }
                    }
                }
                break;
            case 11:
                Logger.info("视频广告加载成功：" + event.getPlatformId());
                synchronized (lock) {
                    String pid = event.getPlatformId();
                    // A success settles every block that lists this platform; the first success
                    // wins, since the request is removed at once.
                    Set<String> bids = blockIdsOf(pid);
                    for (String bid : bids) {
                        BlockRequest<RewardVideoAdListener> request = loadingRequests.get(bid);
                        if (request != null) {
                            mainHandler.removeCallbacks(request.timeoutTask);
                            loadingRequests.remove(bid);

                            // The "16" report is sent only while the start time is present, and
                            // the entry is removed right after, so each preload is reported at
                            // most once.
                            if (loadingTimes.containsKey(bid)) {
                                reportEvent(bid, "16");
                                loadingTimes.remove(bid);
                            }

                            Logger.warn(TAG, String.format("保存广告位（%s），需要调用展示逻辑", bid));
                            // Stamped so that show accepts the block even if isReady is not
                            // checked again.
                            loadedTimes.put(bid, System.currentTimeMillis());

                            if (request.value != null) {
                                BackgroundExecutor.execute(new LoadSuccessTask(this, request));
                            }

                        } else {
                            Logger.error(TAG,
                                    String.format("加载成功：开发者没有调用广告位%s的加载方法...", bid));
                        }
                    }
                }
                break;
            case 30:
                Logger.warn("点击视频成功：" + event.getPlatformId());
                BackgroundExecutor.execute(new ClickTask(this, listener));
                break;
            case 20:
                Logger.warn("视频广告开始播放：" + event.getPlatformId());
                BackgroundExecutor.execute(new PlayStartTask(this, listener));
                break;
            case 22:
                Logger.warn("视频广告正常关闭，发放奖励：" + event.getPlatformId());
                BackgroundExecutor.execute(new RewardTask(this, listener));
                break;
            case 23:
                Logger.warn("视频广告提前关闭，无奖励：" + event.getPlatformId());
                BackgroundExecutor.execute(new NoRewardCloseTask(this, listener));
                break;
            case 21:
                Logger.warn("视频广告播放失败：" + event.getPlatformId());
                BackgroundExecutor.execute(new PlayFailureTask(this, listener, event));
                break;
            case 40:
                // The empty block id is passed on to AdConfigLoadCallback.
                startLoader("");
                break;
            case 10:
            default:
                break;
        }

    }

    /**
     * Collects every block whose platform set holds this platform id; the result is a fresh set,
     * empty when no block lists the id. It needs blockPlatforms set by initPlatforms.
     */
    public final Set<String> blockIdsOf(String platformKey) {
        Set<String> blockIds = new HashSet<>();
        Iterator<Map.Entry<String, Set<String>>> ite = blockPlatforms.entrySet().iterator();
        while (ite.hasNext()) {
            Map.Entry<String, Set<String>> entry = ite.next();
            if (entry.getValue().contains(platformKey)) {
                blockIds.add(entry.getKey());
            }
        }
        return blockIds;
    }

    /**
     * Returns 0 to 2 wrappers for a platform id, with the priority one first, then the generic
     * one.
     */
    public final List<PlatformWrapper> platformsById(String platformId) {
        List<PlatformWrapper> platforms = new ArrayList<>();
        PlatformWrapper wrapper = priorityPlatforms.get(platformId);
        if (null != wrapper) {
            platforms.add(wrapper);
        }
        wrapper = genericPlatforms.get(platformId);
        if (null != wrapper) {
            platforms.add(wrapper);
        }
        return platforms;
    }

    /**
     * Makes sure the wrapper has an adapter, creating one from its config through AdapterCache
     * when needed, then either reports an existing ad as loaded or starts a load. Each outcome
     * ends in a wrapper callback, so onEvent always gets a result for this platform.
     */
    public final void preloadPlatform(String blockId, @NonNull PlatformWrapper platformWrapper) {
        AdProvider adapter = PlatformWrapper.getAdapter(platformWrapper);
        if (null == adapter) {
            AdapterLoader creator = AdapterCache.createAdapter(3);
            adapter = (AdProvider) creator.loadAdapter(PlatformWrapper.getConfig(platformWrapper));
        }
        if (null == adapter) {
            Logger.error(TAG, "[PRELOAD] Can not find the third-party RewardVideoAd platform "
                    + PlatformWrapper.getPlatformName(platformWrapper));
            // Code 5001 counts toward the block's request like any other load failure.
            platformWrapper.onAdLoadFailed(blockId, 5001,
                    "No platform " + PlatformWrapper.getPlatformName(platformWrapper));
        } else {
            // Stored even when it was just created, so later calls reuse this adapter instead of
            // creating another.
            platformWrapper.setAdapter(adapter);
            if (adapter.getState() == 3) {
                Logger.info(TAG, String.format("激励视频广告(%s)加载过程中，发现广告源(%s)加载成功，返回成功回调",
                        blockId, PlatformWrapper.getKey(platformWrapper)));
                platformWrapper.onAdLoaded(blockId);
            } else if (null != activityRef && null != activityRef.get()) {
                // The positionId is passed as the block argument, and the wrapper's own loadAd
                // does not read that argument.
                platformWrapper.loadAd(activityRef.get(), PlatformWrapper.getPositionId(platformWrapper));
            } else {
                Logger.error(TAG, "[PRELOAD] Current activity is destroyed, the platform "
                        + PlatformWrapper.getPlatformName(platformWrapper) + " preload interrupt.");
                Log.e("mz_mob_tag", "Current activity is destroyed.");
                platformWrapper.onAdLoadFailed(blockId, 4004,
                        "Current activity is destroyed.");
            }
        }
    }

    /**
     * Appending "priority" before hashing gives the same platform key separate daily counters as a
     * priority and as a generic platform; recordDailyShow and both candidate lists must build the
     * key the same way, or the limits read the wrong counter.
     */
    public static String buildSlotKey(String key, boolean isPriority) {
        String result = key;
        if (isPriority) {
            result += "priority";
        }
        return HashUtil.hash(result);
    }

    public static String getSlotKey(String key, boolean isPriority) {
        return buildSlotKey(key, isPriority);
    }

    public final void reportEvent(String blockId, String eventId) {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder()
                .setBlockId(blockId)
                .setEventId(eventId);
        EventReporter.getInstance().reportRewardVideo(builder);
    }

    public void loadAd(String placementId) {
        Logger.info(TAG, "------------ loadAd ----------");
        Logger.info(TAG, "placementId >>> " + placementId);

        // When checkState returns true, the load is left to LoadGateCallback and nothing is posted
        // here.
        if (AppStateManager.checkState(AdSdkManager2.appKey, 3, placementId, new LoadGateCallback(this, placementId))) {
            return;
        }
        TaskExecutor.getInstance().post(new LoadAdTask(this, placementId));
    }

    /**
     * The loader is created on first use and then reused; it always loads for this agency's
     * placementId, and blockId only travels to the callback.
     */
    public final void startLoader(String blockId) {
        if (null == loader) {
            loader = new RewardConfigLoader();
        }
        loader.load(placementId, new AdConfigLoadCallback(this, blockId));
    }

    /**
     * Answers from adapter states alone. When the answer is false, it starts a config reload at
     * most once per 60000 ms per block, for example at most one at t=0 and the next only after
     * t=60000. The answer is stored in readyMap for show.
     */
    public boolean isReady(String blockId) {
        Logger.info(TAG, "---------------RewardVideoAd isReady---------------");
        Logger.debug(TAG, "[BLOCK_ID] => " + blockId);
        boolean isReady = false;

        if (adConfig == null || !initialized.get()) {
            isReady = false;
            Log.w("mz_mob_tag", "The initialization of video ads module has not be completed!");

        } else {
            // This check does not look at impression limits, so it can be true while
            // chooseBestPlatform still finds no candidate.
            isReady = hasAvailable(blockId);

            if (!isReady) {
                Long last = lastReadyCheckTimes.get(blockId);
                if (last == null || System.currentTimeMillis() - last > 60000L) {
                    // The time is stored before the loader starts, so calls made while loading is
                    // under way fall into the throttled branch.
                    lastReadyCheckTimes.put(blockId, System.currentTimeMillis());
                    startLoader("");
                } else {
                    Logger.debug(TAG, "#isReady ==> false, 调用频繁，跳过发起广告请求任务");
                }
            }
        }

        readyMap.put(blockId, isReady);
        Logger.debug(TAG, "[IS_READY] Is the block(" + blockId + ") ready? " + isReady);
        return isReady;
    }

    /**
     * True as soon as any wrapper of any platform id listed for the block reports ready; false
     * when the block is unknown or has no ids.
     */
    public final boolean hasAvailable(String blockId) {
        Set<String> platformIds = blockPlatforms.get(blockId);
        if (null != platformIds && platformIds.size() > 0) {
            for (String pid : platformIds) {
                List<PlatformWrapper> platforms = platformsById(pid);
                for (PlatformWrapper wrapper : platforms) {
                    if (wrapper.isReady()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Collects ready priority wrappers for the block that are under their daily impression limit,
     * sorted by ascending priority value. The list is empty when the block has no ids or the
     * priority map is empty.
     */
    public final List<PlatformWrapper> priorityCandidates(String blockId) {
        Set<String> platformIds = blockPlatforms.get(blockId);
        if (null != platformIds && platformIds.size() > 0 && priorityPlatforms.size() > 0) {
            List<PlatformWrapper> wrappers = new ArrayList<>();
            for (String pid : platformIds) {
                PlatformWrapper wrapper = priorityPlatforms.get(pid);
                if (null != wrapper) {
                    String cacheKey = buildSlotKey(PlatformWrapper.getKey(wrapper), true);
                    CacheEntry cache = AdDailyCounter.getCachedRecord(cacheKey);

                    // The limit passes when there is no daily record, when the limit is 0 (no
                    // limit), or when the count is below a positive limit. Example: limit 3 with
                    // count 2 passes, and count 3 fails. A negative limit passes only when there
                    // is no record yet.
                    if ((cache == null || PlatformWrapper.getImpressionLimit(wrapper) == 0
                            || (PlatformWrapper.getImpressionLimit(wrapper) > 0
                            && cache.getCount() < PlatformWrapper.getImpressionLimit(wrapper)))
                            && PlatformWrapper.isPriority(wrapper)
                            && wrapper.isReady()) {
                        wrappers.add(wrapper);
                    }
                }
            }
            // Sorted so that chooseBestPlatform can take index 0 as the platform with the lowest
            // priority value.
            Collections.sort(wrappers, comparator);

            return wrappers;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Same filter as priorityCandidates, but for non-priority wrappers with the non-priority slot
     * key. The list is not sorted, because selectWeighted decides by weight, so its order follows
     * the block's id set.
     */
    public final List<PlatformWrapper> genericCandidates(String blockId) {
        Set<String> platformIds = blockPlatforms.get(blockId);
        if (null != platformIds && platformIds.size() > 0 && genericPlatforms.size() > 0) {
            List<PlatformWrapper> wrappers = new ArrayList<>();
            for (String pid : platformIds) {
                PlatformWrapper wrapper = genericPlatforms.get(pid);
                if (null != wrapper) {
                    String cacheKey = buildSlotKey(PlatformWrapper.getKey(wrapper), false);
                    CacheEntry cache = AdDailyCounter.getCachedRecord(cacheKey);

                    if ((cache == null || PlatformWrapper.getImpressionLimit(wrapper) == 0
                            || (PlatformWrapper.getImpressionLimit(wrapper) > 0
                            && cache.getCount() < PlatformWrapper.getImpressionLimit(wrapper)))
                            && !PlatformWrapper.isPriority(wrapper)
                            && wrapper.isReady()) {
                        wrappers.add(wrapper);
                    }
                }
            }

            return wrappers;
        } else {
            return Collections.emptyList();
        }
    }

    @SuppressLint("DefaultLocale")
    public final void logStrategy(List<PlatformWrapper> wrappers, boolean isPriority) {
        try {
            Logger.debug(TAG,
                    String.format("执行%s广告策略, 就绪平台数量：%d", (isPriority ? "优先" : "一般"), wrappers.size()));
            for (PlatformWrapper wrapper : wrappers) {
                if (null != wrapper) {
                    Logger.debug(TAG, "    " + PlatformWrapper.getPlatformName(wrapper));
                }
            }
        } catch (Exception exp) {
            Logger.warn(TAG, "Unknown Error: " + exp.getMessage());
        }
    }

    @SuppressLint("DefaultLocale")
    public final void preloadBlock(String blockId) {

        if (!StringUtils.isBlank(blockId)) {
            if (isPreloadStartedRecently(blockId)) {
                Logger.debug(TAG,
                        String.format("广告位(%s)上一次加载尚未结束，本次忽略...", blockId));
                return;
            } else if (hasAvailable(blockId)) {
                synchronized (lock) {
                    BlockRequest<RewardVideoAdListener> request = loadingRequests.get(blockId);
                    if (request != null) {
                        Logger.warn(TAG,
                                String.format("发现缓存，保存广告位（%s），需要调用展示逻辑", blockId));
                        mainHandler.removeCallbacks(request.timeoutTask);
                        loadingRequests.remove(blockId);
                        loadedTimes.put(blockId, System.currentTimeMillis());
                        BackgroundExecutor.execute(new LoadSuccessTask(this, request));
                        // Clearing the id skips the "15" report below for a block that was
                        // answered from cache.
                        blockId = "";
                    }
                }
            }
        }

        if (!StringUtils.isBlank(blockId)) {
            reportEvent(blockId, "15");
        }

        List<PlatformWrapper> overLimitWrappers = new ArrayList<>(1);
        List<PlatformWrapper> allowedWrappers = new ArrayList<>(1);

        Iterator<String> blockIterator = blockPlatforms.keySet().iterator();
        while (blockIterator.hasNext()) {
            // The parameter is reused as the loop variable, so from here on blockId names each
            // configured block in turn.
            blockId = blockIterator.next();
            Logger.info(TAG, "---> Start preload the ad block " + blockId);

            if (isPreloadStartedRecently(blockId)) {
                Logger.debug(TAG,
                        String.format("广告位(%s)上一次加载尚未结束，本次忽略...", blockId));
                continue;
            }

            Set<String> platformIds = blockPlatforms.get(blockId);
            if (null != platformIds && platformIds.size() > 0) {

                BlockRequest<RewardVideoAdListener> request = loadingRequests.get(blockId);
                if (null != request) {
                    Logger.debug(TAG,
                            String.format("发起广告请求（%s），广告商个数为 %d", blockId, platformIds.size()));
                    // The start time set here makes isPreloadStartedRecently skip this block for
                    // 60 seconds or until a result clears it.
                    loadingTimes.put(blockId, System.currentTimeMillis());
                    // The request is reset to expect one result per platform id, and every branch
                    // below makes sure each id sends one.
                    request.reset(platformIds.size());
                } else {
                    Logger.error(TAG, "没有发起广告请求，无法将平台请求总数设置在广告请求实体中...");
                    // With no pending request, a listener-less request is kept in failedRequests
                    // so that onEvent can still gather this round's failures.
                    request = new BlockRequest<>(blockId, null);
                    request.reset(platformIds.size());
                    failedRequests.put(blockId, request);
                }

                Iterator<String> ite = platformIds.iterator();
                while (ite.hasNext()) {
                    PlatformWrapper priorityWrapper = null;
                    PlatformWrapper genericWrapper = null;
                    String pid = ite.next();
                    List<PlatformWrapper> wrappers = platformsById(pid);

                    if (wrappers.isEmpty()) {
                        Logger.error(TAG, "[PRELOAD] Can not find the third-party platform which id is " + pid);

                        // The failure is sent through onEvent with code 200110, so the request
                        // can complete when the platform is missing.
                        onEvent(new PlatformEvent(blockId, 12, pid, 200110,
                                "No platform wrapper instance."));
                    } else {
                        overLimitWrappers.clear();
                        allowedWrappers.clear();
                        // Starts from every wrapper and takes out those over their limit.
                        allowedWrappers.addAll(wrappers);

                        for (PlatformWrapper wrapper : wrappers) {
                            if (null != wrapper) {
                                // Wrappers whose impression limit is reached move from the
                                // allowed list to the over-limit list.
                                if (isImpressionLimitReached(wrapper)) {
                                    overLimitWrappers.add(wrapper);
                                    allowedWrappers.remove(wrapper);
                                }
                            } else {
                                Logger.error(TAG, "[PRELOAD] platformWrapper from findPlatformById() is null");
                            }
                        }

                        // At most one wrapper per platform id is loaded; a priority one wins over
                        // a generic one even when both are allowed.
                        if (allowedWrappers.size() > 0) {
                            Logger.debug(TAG, "超过限制的广告平台为: " + overLimitWrappers.toString());

                            boolean priorityPreloaded = false;

                            Iterator<PlatformWrapper> allowedIte = allowedWrappers.iterator();
                            while (allowedIte.hasNext()) {
                                priorityWrapper = allowedIte.next();
                                if (PlatformWrapper.isPriority(priorityWrapper)) {
                                    Logger.debug(TAG, "Do preload priority platform " + pid);
                                    preloadPlatform(blockId, priorityWrapper);
                                    priorityPreloaded = true;
                                    break;
                                }
                            }

                            if (!priorityPreloaded) {
                                allowedIte = allowedWrappers.iterator();
                                while (allowedIte.hasNext()) {
                                    genericWrapper = allowedIte.next();
                                    if (!PlatformWrapper.isPriority(genericWrapper)) {
                                        Logger.debug(TAG, "Do preload generic platform " + pid);
                                        preloadPlatform(blockId, genericWrapper);
                                        break;
                                    }
                                }
                            }

                        } else {
                            Logger.debug(TAG, "The platform " + pid + " is out of display limit.");
                            // All wrappers for this id are over their limit, so one failure with
                            // code 5003 stands in for the platform and lets the block's request
                            // complete.
                            wrappers.get(0).onAdLoadFailed(blockId, 5003,
                                    "Impression is out of limits.");
                        }
                    }
                }

            } else {
                Logger.error(TAG, "No ads platform are available, please make sure all of SDK resource was " +
                        "included correctly.");
                // With no platform ids for the block, a pending request could never complete, so
                // it is removed and its listener told through ErrorNotifyTask.
                synchronized (lock) {
                    BlockRequest<RewardVideoAdListener> request = loadingRequests.get(blockId);
                    if (request != null) {
                        loadingRequests.remove(blockId);
                        if (request.value != null) {
                            BackgroundExecutor.execute(new ErrorNotifyTask(this, request));
                        }
                    }
                }
            }
        }
    }

    /**
     * A limit of 0 or less never counts as reached, nor does a platform with no daily record.
     * Otherwise the limit is reached when the count is at least the limit: limit 5 with count 5 is
     * reached, with count 4 it is not.
     */
    public final boolean isImpressionLimitReached(@NonNull PlatformWrapper wrapper) {

        if (PlatformWrapper.getImpressionLimit(wrapper) > 0) {
            CacheEntry dailyAdCache =
                    AdDailyCounter.getCachedRecord(
                            buildSlotKey(PlatformWrapper.getKey(wrapper),
                                    PlatformWrapper.isPriority(wrapper)));

            return dailyAdCache != null
                    && dailyAdCache.getCount() >= PlatformWrapper.getImpressionLimit(wrapper);

        } else {
            return false;
        }
    }

    /**
     * True only for a positive start time less than 60000 ms old; entries removed on success or
     * complete failure, or missing, give false.
     */
    public final boolean isPreloadStartedRecently(String blockId) {
        Long startTime = loadingTimes.get(blockId);
        long now = System.currentTimeMillis();
        return startTime != null && startTime > 0L && now - startTime < 60000L;
    }

    /**
     * Any ready, in-limit priority platform wins over all generic ones, whatever their weights.
     * Generic platforms are used only when the priority list is empty, and then selectWeighted may
     * return null.
     */
    public final PlatformWrapper chooseBestPlatform(String blockId) {
        PlatformWrapper wrapper;

        List<PlatformWrapper> priorityPlats = priorityCandidates(blockId);
        if (priorityPlats.isEmpty()) {
            List<PlatformWrapper> wrappers = genericCandidates(blockId);
            logStrategy(wrappers, false);
            wrapper = selectWeighted(blockId, wrappers);
            if (null != wrapper) {
                Logger.debug(TAG, "RewardVideoAd choose generic platform _> "
                        + PlatformWrapper.getPlatformName(wrapper));
            }
        } else {
            logStrategy(priorityPlats, true);
            wrapper = priorityPlats.get(0);
            if (null != wrapper) {
                Logger.debug(TAG, "RewardVideoAd choose prior platform _> "
                        + PlatformWrapper.getPlatformName(wrapper));
            }
        }
        return wrapper;
    }

    /**
     * Fails a block's pending request when no load result arrives in time; its instance is the
     * request's timeoutTask, which success and failure paths cancel through
     * mainHandler.removeCallbacks.
     */
    class TimeoutTask implements Runnable {

        public String blockId;

        public TimeoutTask(String blockId) {

            this.blockId = blockId;
        }

        @Override
        public void run() {

            // Runs under lock: if success or failure already removed the request, the timeout does
            // nothing, so the caller hears only one answer.
            synchronized (lock) {
                BlockRequest<RewardVideoAdListener> request = loadingRequests.get(blockId);
                if (request != null) {
                    Logger.debug(TAG, "请求超时，回调超时失败回调...");
                    loadingRequests.remove(blockId);
                    if (request.value != null) {
                        BackgroundExecutor.execute(new TimeoutNotifyTask(this, request));
                    }
                } else {
                    Logger.debug(TAG, "请求超时，但是已返回请求结果，忽略");
                }
            }
        }
    }

    /**
     * Returns false and leaves the maps untouched when the config yields no providers. Otherwise
     * it sets blockPlatforms, files a wrapper for each provider in the priority or generic map by
     * platform id, and fails at once any pending request of a block with no platform ids.
     */
    public final boolean initPlatforms(AdConfigContainer adConfig) {
        ConfigParser configParser = new ConfigParser(adConfig);
        List<? extends AdProvider> providers = configParser.getPlatforms();
        if (providers.isEmpty()) {
            return false;
        }
        blockPlatforms = configParser.getBlockPlatformIds();

        StringBuilder log = new StringBuilder();
        log.append("The all reward video ads block size is : ").append(blockPlatforms.size()).append('\n');
        Iterator<String> blockIte = blockPlatforms.keySet().iterator();
        while (blockIte.hasNext()) {
            String blockId = blockIte.next();
            // This loop runs once per block. Each pass makes new wrappers with the same platform
            // ids, and put replaces the ones from the pass before, so each id keeps one wrapper.
            Iterator<? extends AdProvider> ite = providers.iterator();
            while (ite.hasNext()) {
                AdProvider adapter = ite.next();
                PlatformConfig config = adapter.getConfig();
                // The agency passes itself as callback, so every wrapper's events reach onEvent.
                PlatformWrapper wrapper = new PlatformWrapper(config, this);
                wrapper.setAdapter(adapter);
                Map<String, PlatformWrapper> platforms;
                if (adapter.isPriority()) {
                    platforms = priorityPlatforms;
                } else {
                    platforms = genericPlatforms;
                }
                platforms.put(config.getPlatformId(), wrapper);
            }

            // A block with no platform set at all is logged with size 0 and handled like an empty
            // one.
            Set<String> platformKeys = blockPlatforms.get(blockId);
            log.append("The block(").append(blockId).append(") platform config size is : ")
                    .append(null != platformKeys ? platformKeys.size() : 0).append('\n');
            if (null == platformKeys || platformKeys.isEmpty()) {
                // No platform configured for this block, fail its request directly.
                synchronized (lock) {
                    BlockRequest<RewardVideoAdListener> request = loadingRequests.get(blockId);
                    if (request != null) {
                        loadingRequests.remove(blockId);
                        if (request.value != null) {
                            BackgroundExecutor.execute(new ErrorNotifyTask(this, request));
                        }
                    }
                }
            }
        }
        Logger.debug(TAG, log.toString());

        return true;
    }

    /**
     * Constructs a new reward video ad agency.
     *
     * @param placementId the ad placement id, must not be empty.
     */
    public RewardVideoAdAgency(@NonNull Activity activity, @NonNull String placementId, @NonNull RewardVideoAdListener
            listener) {
        // Sets up the platform maps and registers the listener; the platform maps stay empty and
        // blockPlatforms unset until initPlatforms runs.
        Logger.info(TAG, "Version:" + SdkInfo.getVersion() + ", productName:RewardVideoAd");
        Logger.info(TAG, "----------RewardVideoAd init(" + placementId + ")----------");

        this.activityRef = new WeakReference<>(activity);
        this.placementId = placementId;

        // Synchronized maps that keep insertion order; the given sizes are only starting
        // capacities.
        priorityPlatforms = Collections.synchronizedMap(new LinkedHashMap<String, PlatformWrapper>(1));
        genericPlatforms = Collections.synchronizedMap(new LinkedHashMap<String, PlatformWrapper>(4));
        // The listener is keyed by the placement id, so onEvent finds it for events whose block id
        // equals that id.
        listeners.put(placementId, listener);
        // The registration passes a new ProviderLifecycleCallback to LifecycleHelper for this
        // activity.
        LifecycleHelper.getInstance().register(activity, null, new ProviderLifecycleCallback());
    }

    /**
     * Static accessors give the other classes that work with the agency access to its fields and
     * methods.
     */
    public static AdConfigContainer getAdConfig(RewardVideoAdAgency agency) {
        return agency.adConfig;
    }

    public static AdConfigContainer setAdConfig(RewardVideoAdAgency agency, AdConfigContainer adConfig) {
        agency.adConfig = adConfig;
        return adConfig;
    }

    public static String getTag() {
        return TAG;
    }

    public static void failAllLoadingOf(RewardVideoAdAgency agency, int code, String msg) {
        agency.failAllLoading(code, msg);
    }

    public static void startLoaderOf(RewardVideoAdAgency agency, String blockId) {
        agency.startLoader(blockId);
    }

    public static AtomicBoolean getInitialized(RewardVideoAdAgency agency) {
        return agency.initialized;
    }

    public static void preloadBlockOf(RewardVideoAdAgency agency, String blockId) {
        agency.preloadBlock(blockId);
    }

    public static boolean initPlatformsOf(RewardVideoAdAgency agency, AdConfigContainer adConfig) {
        return agency.initPlatforms(adConfig);
    }

    public static Handler getMainHandler(RewardVideoAdAgency agency) {
        return agency.mainHandler;
    }

    public static Object getLock(RewardVideoAdAgency agency) {
        return agency.lock;
    }

    /**
     * Both request maps are returned as raw ConcurrentHashMap, so callers work without the
     * BlockRequest type argument.
     */
    public static ConcurrentHashMap getLoadingRequests(RewardVideoAdAgency agency) {
        return agency.loadingRequests;
    }

    public static ConcurrentHashMap getFailedRequests(RewardVideoAdAgency agency) {
        return agency.failedRequests;
    }

    public static Map getListeners(RewardVideoAdAgency agency) {
        return agency.listeners;
    }

}

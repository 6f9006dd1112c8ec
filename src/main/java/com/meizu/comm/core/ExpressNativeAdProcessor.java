/*
 * Loads express native ads for one block across several platforms and posts the outcome to a
 * main-looper handler, as message 256 with ads or message 257 with a PlatformError. loadAd first
 * serves an ad cached by an earlier round; otherwise it starts each platform that is under its
 * impression limit and loadable, and a fresh PlatformLoadCallback counts their answers. The first
 * success of a round delivers one pick from the cache and later successes stay cached; if all
 * platforms fail, one error 200201 is sent. pendingRequest blocks new rounds until a round
 * resolves, fails or is 180 seconds old.
 */
package com.meizu.comm.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.meizu.ads.AdSlot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

public class ExpressNativeAdProcessor {
    /**
     * Shared by every processor: the lifecycle events that loadPlatform registers
     * lifecycleCallback for.
     */
    public static Set<LifecycleHelper.LifecycleEvent> lifecycleEvents = new HashSet<>();

    public final String tag;
    public String blockId;
    public Handler handler;
    public List<BaseExpressNativeAd> platforms;
    public AdConfigContainer config;
    public PlatformLoadCallback loadCallback;
    /**
     * Platforms that loaded successfully and whose ads are not yet delivered; a pick removes the
     * platform, so its ads go out once.
     */
    public volatile Set<BaseExpressNativeAd> cachedPlatforms;
    /**
     * System.nanoTime() of the last accepted loadAd; only differences of this value mean anything,
     * and isRequestExpired uses it that way.
     */
    public long lastRequestTime = 0;
    public LifecycleHelper.LifecycleCallback lifecycleCallback = new ActivityLifecycleCallback(this);
    /**
     * The request the next result message answers; every path of loadAd sets it through
     * setRequest.
     */
    public LoadRequest currentRequest;
    /**
     * Non-null only while a round of platform loads is outstanding; while it is set and less than
     * 180 seconds old, loadAd rejects new requests.
     */
    public volatile LoadRequest pendingRequest;
    /**
     * Taken, inside the instance monitor, around the removals from cachedPlatforms; every access to
     * cachedPlatforms holds the instance monitor.
     */
    public final Object lock = new Object();

    static {
        lifecycleEvents.add(LifecycleHelper.LifecycleEvent.ON_RESUME);
        lifecycleEvents.add(LifecycleHelper.LifecycleEvent.ON_DESTROY);
    }

    public ExpressNativeAdProcessor(@NonNull String blockId, AdConfigContainer config, List<BaseExpressNativeAd> platforms) {
        this.tag = Constants.TAG_PREFIX + "ExpressNativeAdProcessor#" + blockId;
        this.blockId = blockId;
        this.config = config;
        this.platforms = platforms;
        this.loadCallback = new PlatformLoadCallback();
        this.cachedPlatforms = new HashSet<BaseExpressNativeAd>();
        // Results are posted to the main looper, so the handler processes them on the UI thread
        // whichever thread loadAd was called from.
        this.handler = new ResultHandler(this, Looper.getMainLooper());
    }

    /**
     * Static pass-throughs that take the processor as an argument and expose its request, tag,
     * platforms and loadPlatform to other classes of the package.
     */
    public static LoadRequest getCurrentRequest(ExpressNativeAdProcessor processor) {
        return processor.currentRequest;
    }

    public static String getTag(ExpressNativeAdProcessor processor) {
        return processor.tag;
    }

    public static List<BaseExpressNativeAd> getPlatforms(ExpressNativeAdProcessor processor) {
        return processor.platforms;
    }

    public static void startPlatform(ExpressNativeAdProcessor processor, Activity activity, LoadRequest request, BaseExpressNativeAd platform) {
        processor.loadPlatform(activity, request, platform);
    }

    public synchronized void loadAd(Activity activity, LoadRequest request) {
        // Rejects a second call while a round is outstanding, unless that round started 180
        // seconds ago or more.
        if(pendingRequest != null && !isRequestExpired()) {
            Log.e("mz_mob_tag", "The last loadAd request was not completed, please try again later.");
            return;
        }
        lastRequestTime = System.nanoTime();
        setRequest(request);
        AdSlot adSlot = request.getAdSlot();
        String realBlockId = adSlot.getBlockId();
        // A blank block id in the slot is accepted as well as this processor's own id; any other
        // id fails with 2005.
        if(StringUtils.isBlank(realBlockId) || realBlockId.equals(this.blockId)) {
            AdBlock appBlock = config.getBlock(realBlockId);
            if(appBlock != null && platforms.size() != 0) {
                // A cached platform answers at once with message 256, with no network request and
                // no "15" report; it is removed from the cache after the message is queued, so it
                // is delivered only once.
                if(cachedPlatforms.size() > 0) {  // 优先加载缓存的广告
                    BaseExpressNativeAd platform = pickFromSet(cachedPlatforms);
                    if(platform != null) {
                        Logger.debug(tag, "存在缓存，使用本地缓存...");
                        setRequest(request);
                        Message msg = handler.obtainMessage(256);
                        msg.obj = platform.getExpressAds();
                        msg.sendToTarget();
                        synchronized (lock) {
                            cachedPlatforms.remove(platform);
                        }
                        return;
                    }
                }
                // The network is checked only when nothing was cached, so a cached ad can still be
                // served offline.
                if (!NetworkUtils.isConnected(activity)) {    // 无网络
                    Log.w("mz_mob_tag", "No network connection!");
                    setRequest(request);
                    sendMessage(new PlatformError(3002, "Network disconnect"));
                    return;
                }
                reportBlock("15", realBlockId);
                List<BaseExpressNativeAd> platformList = new ArrayList<>();
                for(BaseExpressNativeAd platform : platforms) {
                    // Capped platforms are skipped.
                    if(isImpressionLimitReached(realBlockId, platform.getPlatformConfig())) {    // 展示次数达到上限
                        Logger.debug(tag, "The impressions of platform " + platform.getPlatformName() + " is upper than limit.");
                    } else if(!isPlatformReady(platform)) { // 广告平台状态
                        Logger.debug(tag, "The platform " + platform.getPlatformName() + "[id=" + platform.getPlatformId() + "] is loading or loaded.");
                    } else {
                        platformList.add(platform);
                    }
                }
                if(platformList.size() > 0) { // 发起广告请求
                    // The number of started platforms becomes the callback's failure budget: with
                    // three platforms started, the all-failed error is sent only after the third
                    // failure.
                    request.setPlatformCount(platformList.size());
                    setPendingRequest(request);
                    // Each round counts its own platforms, so an answer of an earlier round can't
                    // count against this one.
                    loadCallback = new PlatformLoadCallback();
                    loadCallback.onRequestStart(request);
                    for (BaseExpressNativeAd platform : platformList) {
                        // loadPlatform must run on the main thread, so when loadAd runs on another
                        // thread each start is posted to the handler instead.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            loadPlatform(activity, request, platform);
                        } else {
                            handler.post(new PlatformStartTask(this, activity, request, platform));
                        }
                    }
                } else {
                    // Nothing is started and no message is sent; pendingRequest stays null, so a
                    // new loadAd is accepted at once.
                    Logger.debug(tag, "All AD platforms are loading or have loaded successfully.");
                }
                return;
            } else {
                Logger.error(tag, "appBlock=" + appBlock + ", PlatformList=" + platforms);
            }
        } else {
            Log.w("mz_mob_tag", "The block ID(" + realBlockId + ") does not be match or not exist.");
            setRequest(request);
            sendMessage(new PlatformError(2005, "Block id error(No found or mismatch)."));
            return;
        }
        // Reached when the block has no config or the processor has no platforms; it reports the
        // same 2005 error as a mismatched id.
        Log.w("mz_mob_tag", "The block ID(" + realBlockId + ") does not be match or not exist .");
        setRequest(request);
        sendMessage(new PlatformError(2005, "Block id error(No found or mismatch)."));
    }

    @MainThread
    public final void loadPlatform(Activity activity, LoadRequest request, BaseExpressNativeAd adPlatform) {
        // Registers the activity lifecycle callback for ON_RESUME and ON_DESTROY on every platform
        // start.
        LifecycleHelper.getInstance().register(activity, lifecycleEvents, lifecycleCallback);
        // The platform reports to the callback that is current when it starts, so a platform
        // started in an earlier round keeps reporting to that round's callback.
        adPlatform.setEventListener(loadCallback);
        AdSlot adSlot = buildAdSlot(blockId, request.getAdSlot());
        adPlatform.loadAd(activity, adSlot);
    }

    public final BaseExpressNativeAd pickFromList(List<BaseExpressNativeAd> platforms) {
        if(platforms.size() > 0) {
            return pickWeighted(platforms);
        }
        return null;
    }

    public final BaseExpressNativeAd pickFirstByPriority(List<BaseExpressNativeAd> platforms) {
        if(platforms.size() > 0) {
            // Sorting changes the given list; PriorityComparator puts the lowest priority level
            // first, so levels 3, 1, 2 sort to 1, 2, 3 and the level-1 platform is returned.
            Collections.sort(platforms, new PriorityComparator());
            return platforms.get(0);
        }
        return null;
    }

    /**
     * Synchronized on the processor, the same monitor that loadAd and the success callback hold
     * while they pick and remove.
     */
    public final synchronized BaseExpressNativeAd pickFromSet(Set<BaseExpressNativeAd> platforms) {
        if(platforms.size() > 0) {
            // A single cached platform is returned whatever its priority or weight.
            if(platforms.size() == 1) {
                return (BaseExpressNativeAd) (Objects.requireNonNull(platforms.toArray()))[0];
            }
            List<BaseExpressNativeAd> priorList = new ArrayList<>();
            List<BaseExpressNativeAd> normalList = new ArrayList<>();
            for(BaseExpressNativeAd v : platforms) {
                if(v.isPriority()) {
                    priorList.add(v);
                } else {
                    normalList.add(v);
                }
            }
            // Priority platforms always win over normal ones; the weighted pick runs among the
            // rest only when there is no priority platform.
            BaseExpressNativeAd result = pickFirstByPriority(priorList); // 优先广告一律取第一个
            // 其它平台一律依据权重决定广告加载
            return result == null ? pickFromList(normalList) : result;
        }
        return null;
    }

    public static AdSlot buildAdSlot(String blockId, AdSlot adSlot) {
        // Copies the ad count, accepted size and interval from the app's slot but sets this
        // processor's block id, which matters when the slot's id was blank.
        return new AdSlot.Builder().setBlockId(blockId)
                .setAdCount(adSlot.getAdCount())
                .setExpressViewAcceptedSize(
                        adSlot.getExpressViewAcceptedWidth(),
                        adSlot.getExpressViewAcceptedHeight())
                .setInterval(adSlot.getInterval())
                .build();
    }

    public final synchronized void setRequest(LoadRequest request) {
        this.currentRequest = request;
        this.pendingRequest = null;
    }

    public final synchronized void setPendingRequest(LoadRequest request) {
        this.pendingRequest = request;
    }

    /**
     * Status 0, 4 or 5, or an expired platform, counts as loadable, and any other status keeps the
     * platform out of a round. An adapter that fails its argument checks sets status 5 and is
     * tried again next round, while one that set status 1 at the start of loading is skipped.
     */
    public static boolean isPlatformReady(BaseExpressNativeAd adPlatform) {
        int platformStatus = adPlatform.getStatus();
        return platformStatus == 0 ||
                platformStatus == 4 ||
                platformStatus == 5 ||
                adPlatform.isExpired();
    }

    /**
     * 判断广告展示次数是否已经达到设定的最大上限
     * @param blockId TP广告位ID
     * @param config 平台配置
     * @return 广告展示已经达到上限时返回true,未达上限或者无需判断返回false
     */
    public static boolean isImpressionLimitReached(String blockId, PlatformConfig config) {
        // A limit of 0 or less means no limit; with a limit of 5, the platform is capped once the
        // cached record for its key has a count of 5 or more.
        if (config.getImpressionLimit() > 0) {
            CacheEntry entry = AdDailyCounter.getCachedRecord(buildCacheKeyWithPriority(blockId, config.getPlatformId(), config.isPriority()));
            return entry != null && entry.getCount() >= config.getImpressionLimit();
        }
        return false;
    }

    public static String buildCacheKeyWithPriority(String blockId, String platformId, boolean priority) {
        // Priority and normal use of the same platform are counted under different keys: block
        // "b1" and platform "p2" hash "b1p2" when normal and "b1p2priority" when priority, the
        // same keys that display events record.
        String key = blockId + platformId;
        return HashUtil.hash(priority ? (key + "priority") : key);
    }

    public final void sendMessage(Object data) {
        // Message 257 carries a failure; message 256, sent directly elsewhere, carries ads.
        Message msg = handler.obtainMessage(257);
        msg.obj = data;
        msg.sendToTarget();
    }

    public final void reportBlock(String eventType, String blockId) {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder().setEventType(eventType).setBlockId(blockId);
        EventReporter.getInstance().reportExpressNativeEvent(builder);
    }

    public final boolean isRequestExpired() {
        // 180,000,000,000 ns is 180 seconds.
        return System.nanoTime() - lastRequestTime >= 180000000000L;
    }

    static class PriorityComparator implements Comparator<BaseExpressNativeAd> {
        @Override
        public int compare(BaseExpressNativeAd a, BaseExpressNativeAd b) {
            // Returns 0 for null or equal platforms and for missing or equal configs or levels;
            // Collections.sort is stable, so such pairs keep their relative order.
            if(a == null || b == null || a.equals(b)) {
                return 0;
            }
            PlatformConfig configA = a.getPlatformConfig();
            PlatformConfig configB = b.getPlatformConfig();
            if(configA == null || configB == null || configA.equals(configB) || configA.getPriorityLevel() == configB.getPriorityLevel()) {
                return 0;
            }
            return configA.getPriorityLevel() > configB.getPriorityLevel() ? 1 : -1;
        }
    }

    @SuppressLint("DefaultLocale")
    public final BaseExpressNativeAd pickWeighted(List<BaseExpressNativeAd> platforms) {
        // Empty input gives null, and a single platform is returned without drawing a number.
        if (platforms == null || platforms.isEmpty()) {
            return null;
        } else if (platforms.size() == 1) {
            return platforms.get(0);
        }
        try {
            int[] rateCount = new int[platforms.size()];
            int weight = 0;
            for (int i = 0; i < platforms.size(); i++) {
                // A platform without config keeps a running sum of 0, so it can never be drawn.
                if (platforms.get(i).getPlatformConfig() == null) {
                    continue;
                }
                // Each weight is added to a running sum stored per index, and a weight of 0 or
                // less counts as 100; weights 30, 0, 70 give running sums 30, 130, 200.
                int platformWeight = platforms.get(i).getPlatformConfig().getWeight();
                if (platformWeight <= 0) {
                    platformWeight = 100;   // 防止没有设置权重 weight=0
                }
                weight += platformWeight;
                rateCount[i] = weight;
                Logger.info(tag, String.format("Weight= %d; RateCount=%d", platforms.get(i).getPlatformConfig().getWeight(), weight));
            }
            // 生成0～所有广告平台权重和之间的随机数，确定本次广告的平台
            Logger.debug(tag, "The random seed：" + weight);
            Random random = new Random();
            // Draws from 0 up to the sum minus 1; if every config is missing the sum is 0, nextInt
            // throws, and the catch leads to null.
            int randomValue = random.nextInt(weight);
            Logger.debug(tag, "The random value：" + randomValue);
            //  匹配随机数
            for(int i = 0; i < platforms.size(); ++i) {
                // The first index whose running sum exceeds the draw wins: with sums 30, 130, 200,
                // a draw of 29 picks index 0, 30 picks index 1 and 150 picks index 2.
                if(randomValue < rateCount[i]) {
                    return platforms.get(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private class PlatformLoadCallback implements AdEventListener {
        /**
         * Counts platforms still outstanding; it goes down once per failure.
         */
        public volatile int pendingCount;
        /**
         * Failure reasons of the current round; they are cleared when a round starts and logged
         * when all platforms have failed.
         */
        public List<PlatformError> errors = new ArrayList<>(0);
        /**
         * Set by the first success; from then on, failures of this round are ignored and later
         * successes only fill the cache.
         */
        public volatile boolean resolved;
        public volatile LoadRequest currentRequest;

        public void onRequestStart(LoadRequest request) {
            // With a request, the callback is armed for a new round. With null, the round is
            // closed: setRequest makes this round's request current and clears pendingRequest, so
            // loadAd accepts again.
            if(request != null) {
                pendingCount = request.getPlatformCount();
                currentRequest = request;
                resolved = false;
                errors.clear();
                Logger.debug(tag, "设置广告商请求监听，本次请求，广告商数量为: " + pendingCount);
            } else {
                setRequest(this.currentRequest);
                Logger.debug(tag, "重置广告请求，等待下次请求到来！");
            }
        }

        @Override
        public void onEvent(AdEvent event) {
            Object[] results = event.getData();
            switch (event.getType()) {
                case 1:
                    Logger.info(tag, "AD platform loadAd success callback, " + event);
                    // The success payload must be the platform itself; anything else is treated as
                    // a failure after the round is released.
                    if(results[0] != null && (results[0] instanceof BaseExpressNativeAd)) {
                        Logger.info(tag, "11111111111111111111111");
                        // 1.缓存广告商
                        synchronized (ExpressNativeAdProcessor.this) {
                            cachedPlatforms.add(((BaseExpressNativeAd) results[0]));
                        }
                        // 2. 在没有进行回调的情况下从缓存的平台中选取一个进行回调
                        if (!resolved) {
                            resolved = true;
                            onRequestStart(null);
                            // Picked and removed under the processor's monitor, as loadAd does, so
                            // no other pick can deliver the same ad.
                            synchronized (ExpressNativeAdProcessor.this) {
                                BaseExpressNativeAd platform = pickFromSet(cachedPlatforms);
                                if (platform != null) {
                                    // a. 广告上报
                                    reportBlock("16", currentRequest.getAdSlot().getBlockId());
                                    // b. 数据回调
                                    Message msg = handler.obtainMessage(256);
                                    msg.obj = platform.getExpressAds();
                                    msg.sendToTarget();
                                }
                                // 滤除数据
                                synchronized (lock) {
                                    cachedPlatforms.remove(platform);
                                }
                            }
                        }
                    } else {
                        this.onRequestStart(null);
                        onPlatformFailed(new Object[]{new PlatformError(-1, "Unknown error!")});
                    }
                    break;
                case 2:
                    Logger.info(tag, "AD platform loadAd failed callback, " + event);
                    // The first element of the failure payload is cast to PlatformError in
                    // onPlatformFailed.
                    onPlatformFailed(results);
                    break;
                // Type 4 is a display event; it feeds the per-block and per-platform daily
                // counters that isImpressionLimitReached checks.
                case 4:
                    // Each display adds one to the block's count and one to the platform's count
                    // under its priority-aware key.
                    if (results[0] != null && results[0] instanceof BaseExpressNativeAd) {
                        BaseExpressNativeAd adPlatform = ((BaseExpressNativeAd) results[0]);
                        // 1.统计当前block展示广告总数
                        AdDailyCounter.recordShow(blockId);
                        // 2.记录当前platform广告展示次数
                        AdDailyCounter.recordShow(buildCacheKeyWithPriority(blockId, adPlatform.getPlatformId(), adPlatform.isPriority()));
                    } else {
                        Logger.debug(tag, "Display success, but no record.");
                    }
                    break;
                default:
                    // Any other event type, such as the type -1 an adapter sends on invalid
                    // arguments, releases the pending request and is counted as an unknown
                    // failure.
                    this.onRequestStart(null);
                    onPlatformFailed(new Object[]{new PlatformError(-1, "Unknown error!")});
                    break;
            }
        }

        /**
         * Synchronized on the callback, so concurrent failures decrement the count one at a time;
         * with three platforms, two failures leave pendingCount at 1, and the third brings it to 0
         * and sends the single 200201 error.
         */
        public final synchronized void onPlatformFailed(Object[] results) {
            // A round that delivered an ad has ended; a failure after that is no longer counted.
            if (resolved) {
                return;
            }
            --pendingCount;
            // 保存失败原因
            errors.add((PlatformError) results[0]);
            // Fires when the last outstanding platform has failed.
            if (pendingCount <= 0) {
                Log.e("mz_mob_tag", "All platforms loadAd failed: " + errors.toString());
                onRequestStart(null);
                sendMessage(new PlatformError(200201, "All platforms loadAd failed."));
            }
        }
    }
}

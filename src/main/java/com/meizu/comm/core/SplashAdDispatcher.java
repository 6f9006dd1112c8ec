/*
 * Chooses one third-party splash platform for a placement, loads it into a full-size layer over
 * the caller's container and relays its callbacks to the caller's listener. show resets per-call
 * state, adds the layer, reports "15", starts a 14 800 ms countdown and calls chooseAndShow.
 * chooseAndShow takes the first usable prior platform and otherwise a rate-weighted general one.
 * Each load gets a PlatformAdListener: a failure reloads the same platform while retries remain,
 * then reselect moves to a platform not yet tried, and a ready callback shows the ad on the main
 * thread. The countdown task and the listener share the loadFinished and timeoutReached flags,
 * which decide whether ready, failure or timeout reaches the caller.
 */
package com.meizu.comm.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 三方开屏广告分发器
 */
public class SplashAdDispatcher {
    private static final String TAG = SdkConstants.TAG_PREFIX + "SplashAdDispatcher";

    private AdsEventListener listener;
    private Activity activity;
    private String placementId;
    private AdPlatform platform;
    private View view;
    private ViewGroup container;
    private PreloadTimeoutTask preloadTask;
    /**
     * Set only by the countdown task; once true, failures no longer reselect and platform timeouts
     * no longer start one.
     */
    private AtomicBoolean timeoutReached = new AtomicBoolean();
    /**
     * Set by whichever of ready, failure, timeout or a config error ends the load first; the
     * callbacks check it before reporting to the caller.
     */
    private AtomicBoolean loadFinished = new AtomicBoolean();
    private List<PlatformError> platformErrors = new ArrayList<>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Reloads left for the current load: chooseAndShow resets it to 2, while reselect keeps the
     * current count.
     */
    private AtomicInteger retriesLeft = new AtomicInteger(2);
    private String platformName;
    private AdConfigContainer config;
    // Keys of the platforms loaded by this show, so a reselect never goes back to one of them.
    private Set<String> triedKeys = new HashSet<>();

    private long startTime;

    public SplashAdDispatcher(AdConfigContainer config) {
        this.config = config;
        this.startTime = System.currentTimeMillis();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * 从一般广告平台中选择一个平台。此目前使用“非常不准确”的概率随机算法。
     * 方法：将每个平台的概率累加得到比特数，每次随机一个0~bitSum的数，
     * 若随机数小于该比特数则视为命中。
     *
     * @param blockInfo 广告位置信息
     * @return 平台配置模型
     */
    private PlatformChoice findGeneralPlatform(AdBlock blockInfo) {
        Logger.d(TAG,"Call find general platform method.");
        List<PlatformConfig> generalPlatforms = blockInfo.getGeneralPlatforms();
        if (generalPlatforms == null || generalPlatforms.isEmpty()) {
            return null;
        }
        List<PlatformConfig> realPlatforms = new ArrayList<>();
        PreferenceStore ps = PreferenceStore.getInstance();
        for (PlatformConfig platformConfig : generalPlatforms) {
            if (platformConfig == null || TextUtils.isEmpty(platformConfig.getName())) {
                Logger.d(TAG, String.format("%s --> %s", platformConfig, platformConfig == null ? "-" : platformConfig.getName()));
                Logger.e(TAG, "There is a general config error occurred, our block ID is " + blockInfo.getBlockId() + ".");
                continue;
            }
            // Only a positive limit caps impressions, counted under the general flag false; 0
            // means no cap, and a negative value is logged as a config error but the platform is
            // still kept.
            if (platformConfig.getLimit() > 0) {
                int count = ps.getImpressions(platformConfig.getKey(), false);
                if (count >= platformConfig.getLimit()) {
                    platformErrors.add(new PlatformError(-1, String.format("%s::%s", platformConfig.getName(), "Ad platform show over the limit.")));
                    Logger.e(TAG, "The impressions of platform " + platformConfig.getName() + " is out of limits.");
                    continue;
                }
            } else if (platformConfig.getLimit() < 0) {
                Logger.e(TAG, "Config error, showNumber is null.");
            }

            realPlatforms.add(platformConfig);
        }

        if (realPlatforms.isEmpty()) {
            Logger.w(TAG, "The third-party platform list is empty(prior list and general list).");
            platformErrors.add(new PlatformError(-1, String.format("%s", "All of ads platform show over the limit.")));
            // Besides returning null, this path ends the whole load: it cancels the countdown,
            // marks the load finished and reports 200109 itself, which chooseAndShow then does not
            // repeat.
            cancelCountdown();
            loadFinished.set(true);
            if (listener != null) {
                listener.onAdsFailure(placementId, 200109, "Impressions is out of limit.");
            }
            return null;
        }

        int size = realPlatforms.size();
        // A single remaining platform is taken without looking at its rate or rolling.
        if (size == 1) {
            PlatformConfig platformConfig = realPlatforms.get(0);
            AdPlatform platform = AdPlatformFactory.getInstance().createPlatform(platformConfig);
            if (platform != null) {
                return new PlatformChoice(platform, platformConfig);
            }
            // 不作记录
            return null;
        }

        int bitSum = 0;
        int[] bits = new int[size];
        // bits holds running sums of the rates, e.g. rates 30, 50, 20 give 30, 80, 100 and bitSum
        // 100; a rate of 0 repeats the previous sum, so that platform can never be hit.
        for (int i=0; i<size; i++) {
            PlatformConfig platformConfig = realPlatforms.get(i);
            bitSum += platformConfig.getRate();
            bits[i] = bitSum;
        }

        Random random = new Random();
        int tryCount = 0;
        while(tryCount < 10) {
            Logger.d(TAG, "Dice >> " + (tryCount + 1));
            // nextInt gives 0 to bitSum − 1, so a roll of 45 passes 30 and hits the second
            // platform at 80; a bitSum of 0 or less makes nextInt throw IllegalArgumentException.
            int roll = random.nextInt(bitSum);
            // 平台遍历
            for (int i=0; i<bits.length; i++) {
                int bit = bits[i];
                if (roll < bit) {
                    PlatformConfig platformConfig = realPlatforms.get(i);
                    Logger.d(TAG,
                            String.format(Locale.getDefault(),
                                    "Platform %s's rate number is %d, random num is %d, hit.",
                                    platformConfig.getName(), bit, roll));
                    // 如果创建广告平台实例成功，则返回，否则进行下一次轮询
                    AdPlatform platform = AdPlatformFactory.getInstance().createPlatform(platformConfig);
                    if (platform != null) {
                        return new PlatformChoice(platform, platformConfig);
                    }
                    // A hit whose instance cannot be created ends this roll and starts the next;
                    // after 10 rolls without a created instance the method returns null.
                    break;
                }
            }
            tryCount++;
        }
        return null;
    }

    public void show(Activity activity, ViewGroup container,
                     View view, String placementId, AdsEventListener listener) {
        Logger.d(TAG, "Choose AD platform and show.");
        this.activity = activity;
        this.view = view;
        this.placementId = placementId;
        this.listener = listener;

        // Clearing these lets one dispatcher serve another show without carrying over the previous
        // platform, tried keys or flags.
        this.platform = null;
        this.platformName = "";
        this.triedKeys.clear();
        this.loadFinished.set(false);
        this.timeoutReached.set(false);

        // From here the container field is this new layer, not the caller's view group; platforms
        // load and show into the layer.
        this.container = new RelativeLayout(activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(this.container, params);
        this.container.bringToFront();

        this.reportEvent("15");

        // 启动倒计时
        this.startPreloadCountdown(placementId);
        // The countdown is already pending here, so every failure path inside chooseAndShow can
        // cancel it.
        this.chooseAndShow();
    }

    private void loadSelectedPlatform(AdBlock blockInfo, PlatformChoice choice, boolean clearRetries) {
        AdPlatform platform = choice.adPlatform;
        PlatformConfig platformConfig = choice.platformConfig;
        this.platform = platform;
        // Recording the key before loading keeps reselect from picking this platform again, even
        // if this load fails at once.
        triedKeys.add(platformConfig.getKey());
        platformName = platformConfig.getName();
        Logger.d(TAG, "The selected platform of the splash AD is " + platformName);
        Logger.i(TAG, "Splash ad choose platform " + platformName + ", total time : " + (System.currentTimeMillis() - startTime) + "ms");

        // Only chooseAndShow passes true; a reselect keeps the count, which a failure-driven
        // reselect has already taken below 0, so the new platform gets no reloads.
        if(clearRetries) {
            this.retriesLeft.set(2);
        }

        platform.setView(view);
        platform.setContainer(container);
        // The config's app key and app secret fill load's appId and appKey parameters, and the
        // block id is passed as the placement id.
        platform.load(activity,
                platformConfig.getAppKey(),
                platformConfig.getAppSecret(),
                platformConfig.getPosId(),
                blockInfo.getBlockId(),
                new PlatformAdListener(platformConfig,blockInfo.getBlockId()));
    }

    private void reportEvent(String eventCode) {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder()
                .setEventName(eventCode)
                .setPosId(placementId);
        EventReporter.getInstance().reportSplashEvent(builder);
    }

    /**
     * 从优先平台中选择一个平台。优先平台是固定的，因此只要满足条件就将其选中。
     *
     * @param blockInfo 广告位置信息
     * @return 平台配置模型
     */
    private PlatformChoice findPriorPlatform(AdBlock blockInfo) {
        Logger.d(TAG, "Call find prior platform method.");
        List<PlatformConfig> list = blockInfo.getPriorPlatforms();
        if (list == null || list.isEmpty()) {
            return null;
        }
        // 排序，保证优先级
        Collections.sort(list, new ItemComparator());

        PreferenceStore ps = PreferenceStore.getInstance();
        for (PlatformConfig platformConfig : list) {
            if (platformConfig == null || TextUtils.isEmpty(platformConfig.getName())) {
                Logger.e(TAG, "There is a prior config error occurred, our block ID is " + blockInfo.getBlockId() + ".");
                continue;
            }
            // Same limit rule as the general picker, but impressions are counted under the prior
            // flag true.
            if (platformConfig.getLimit() > 0) {
                int num = ps.getImpressions(platformConfig.getKey(), true);
                if (num >= platformConfig.getLimit()) {
                    platformErrors.add(new PlatformError(-1, String.format("%s::%s", platformConfig.getName(), "Ad platform show over the limit.")));
                    Logger.e(TAG, "The impressions of platform " + platformConfig.getName() + " is out of limits.");
                    continue;
                }
            } else if (platformConfig.getLimit() < 0) {
                Logger.e(TAG, "Config error, the platform show number limit is null.");
            }
            AdPlatform platform = AdPlatformFactory.getInstance().createPlatform(platformConfig);
            // The first entry in sorted order that passes the checks and yields an instance wins;
            // a failed creation is logged in platformErrors and the next entry is tried, and
            // unlike the general picker nothing is reported to the listener here.
            if (platform != null) {
                return new PlatformChoice(platform, platformConfig);
            } else {
                platformErrors.add(new PlatformError(-1, String.format("%s::%s", platformConfig.getName(), "Ad platform create instance failed.")));
            }
        }
        return null;
    }

    private void chooseAndShow() {
        // Cleared per selection so the logged list covers only this attempt.
        platformErrors.clear();

        AdBlock blockInfo = config.getBlock(placementId);

        Logger.d("Selected app block config : " + blockInfo);
        // An unknown placement ends the load with 200108 before any platform is considered.
        if (blockInfo == null) {
            Logger.w(TAG, String.format("未查到广告位ID为%s的配置信息", placementId));
            cancelCountdown();
            loadFinished.set(true);
            if (listener != null) {
                listener.onAdsFailure(placementId, 200108, "Placement id error.");
            }
            return;
        }
        // 1、选择优先平台
        // 2、选择一般平台
        // 其实这里应该返回一个可用的广告平台实例
        PlatformChoice choice = findPriorPlatform(blockInfo);
        if (choice == null) {
            choice = findGeneralPlatform(blockInfo);
        }
        if (choice != null) {
            loadSelectedPlatform(blockInfo, choice, true);
        } else {
            Logger.w(TAG, "Error message list -> " + platformErrors.toString());
            Logger.w(TAG, "All platform failed.");
            cancelCountdown();
            // 200109 may already have been reported by findGeneralPlatform.
            if (!loadFinished.getAndSet(true) && listener != null) {
                listener.onAdsFailure(placementId, 200102, "No available platform.");
            }
        }

    }

    /**
     * 开启倒计时
     * @param placementId 广告位ID
     */
    private void startPreloadCountdown(String placementId) {
        Logger.v(TAG, "Start preloading countdown ...");
        // 消除旧倒计时
        cancelCountdown();
        preloadTask = new PreloadTimeoutTask(placementId);
        // At most one task is pending: the old one is removed first, and this one runs on the main
        // looper after 14 800 ms unless a terminal path cancels it.
        mainHandler.postDelayed(preloadTask, 14800);
    }

    public AdPlatform getPlatform() {
        return platform;
    }

    public AdPlatform getAd() {
        // Returns the same field as getPlatform.
        return platform;
    }

    public ViewGroup getContainer() {
        return container;
    }

    //取消倒计时
    private void cancelCountdown() {
        // Does nothing when no task is pending, so every terminal path can call it without
        // checking.
        if (preloadTask != null) {
            mainHandler.removeCallbacks(preloadTask);
            preloadTask = null;
        }
    }

    // platform 开屏广告展示失败调用; returns false when no other platform is left
    private boolean reselect() {
        Logger.i(TAG, "开屏展示失败，重新选择...");
        // Without a current platform or config, selection restarts through chooseAndShow, which
        // resets retries and does not consult triedKeys, and true is returned whatever it finds.
        if (platform == null || platform.getPlatformConfig() == null) {
            // 这里就不走重新选择平台的逻辑了，走个不错的重试机制
            Logger.d("Last selected platform is null or blockInfo is null _>: " + platform);
            chooseAndShow();
            return true;
        }
        Logger.d(TAG, "Current selected supplier name : " + platform.getPlatformConfig().getName());

        PlatformChoice newChoice = null;
        AdBlock blockInfo = config.getBlock(placementId);
        Logger.d("Selected app block config : " + blockInfo);
        List<PlatformConfig> priors = blockInfo.getPriorPlatforms();
        if (priors != null && priors.size() > 0) {
            // A single prior or general entry is taken without the limit check, unless it was
            // already tried.
            if (priors.size() == 1) {
                PlatformConfig platformConfig = priors.get(0);
                AdPlatform platform = triedKeys.contains(platformConfig.getKey()) ? null : AdPlatformFactory.getInstance().createPlatform(platformConfig);
                if (null != platform) {
                    newChoice = new PlatformChoice(platform, platformConfig);
                }
            } else {
                Collections.sort(priors, new ItemComparator());
                // Prior entries are walked in the comparator's order, skipping nameless, keyless,
                // tried and over-limit ones; the first that yields an instance is taken.
                for (PlatformConfig platformConfig : priors) {
                    if (platformConfig == null || TextUtils.isEmpty(platformConfig.getName())) {
                        continue;
                    }
                    Logger.d(TAG, "Config prior supplier name : " + platformConfig.getName());

                    if (TextUtils.isEmpty(platformConfig.getKey()) || triedKeys.contains(platformConfig.getKey())) {
                        continue;
                    }

                    if (platformConfig.getLimit() > 0) {
                        int count = PreferenceStore.getInstance().getImpressions(platformConfig.getKey(), true);
                        if (count >= platformConfig.getLimit()) {
                            continue;
                        }
                    }
                    AdPlatform newAdPlatform = AdPlatformFactory.getInstance().createPlatform(platformConfig);
                    if (null != newAdPlatform) {
                        newChoice = new PlatformChoice(newAdPlatform, platformConfig);
                        break;
                    }
                }
            }
        }

        if (newChoice == null) {
            List<PlatformConfig> generals = blockInfo.getGeneralPlatforms();
            if (generals != null && generals.size() > 0) {
                if (generals.size() == 1) {
                    PlatformConfig platformConfig = generals.get(0);
                    AdPlatform platform = triedKeys.contains(platformConfig.getKey()) ? null : AdPlatformFactory.getInstance().createPlatform(platformConfig);
                    if (platform != null) {
                        newChoice = new PlatformChoice(platform, platformConfig);
                    }
                } else {
                    // Unlike findGeneralPlatform, general entries here are walked in list order
                    // with no rate weighting.
                    for (PlatformConfig platformConfig : generals) {
                        if (platformConfig == null || TextUtils.isEmpty(platformConfig.getName())) {
                            continue;
                        }
                        Logger.d(TAG, "Config generic supplier name : " + platformConfig.getName());
                        if (TextUtils.isEmpty(platformConfig.getKey()) || triedKeys.contains(platformConfig.getKey())) {
                            continue;
                        }

                        if (platformConfig.getLimit() > 0) {
                            int count = PreferenceStore.getInstance().getImpressions(platformConfig.getKey(), false);
                            if (count >= platformConfig.getLimit()) {
                                continue;
                            }
                        }

                        AdPlatform newAdPlatform = AdPlatformFactory.getInstance().createPlatform(platformConfig);
                        if (null != newAdPlatform) {
                            newChoice = new PlatformChoice(newAdPlatform, platformConfig);
                            break;
                        }
                    }
                }
            }
        }

        // If nothing is found, the caller decides: after a failure 2004 is reported, after a
        // timeout the pending countdown reports the failure later.
        if (newChoice != null) {
            loadSelectedPlatform(blockInfo, newChoice, false);
        }
        return newChoice != null;
    }

    // 回调监听包装类
    class PlatformAdListener implements AdsEventListener {

        /**
         * Config and block of the load this listener was created for; callbacks pass this block id
         * to the caller instead of the id the platform hands in.
         */
        private PlatformConfig platformConfig;
        private String blockId;

        public PlatformAdListener(PlatformConfig platformConfig, String blockId) {
            this.platformConfig = platformConfig;
            this.blockId = blockId;
        }

        @Override
        public void onAdsPresent(String placementId) {
            Logger.e(getTag(), "#onAdsPresent : " + placementId);
            // "16" is reported on every presentation, before the impression count is updated.
            reportEvent("16");

            PreferenceStore ps = PreferenceStore.getInstance();
            // The counter flag isEnabled() is the prior flag (index > 0), the same flag the pickers
            // read: true for prior and false for general.
            int num = ps.getImpressions(platformConfig.getKey(), platformConfig.isEnabled());
            // Read, then write back under the same key: a count of 2 becomes 3, and with a limit
            // of 3 the pickers then skip this platform.
            ps.setImpressions(platformConfig.getKey(), platformConfig.isEnabled(), num + 1);

            if (listener != null) {
                listener.onAdsPresent(this.blockId);
            }
        }

        @Override
        public void onAdsDismissed(String placementId, int code) {
            Logger.e(getTag(), "#onAdsDismissed : " + code);
            if (listener != null) {
                listener.onAdsDismissed(this.blockId, code);
            }
        }

        @Override
        public void onAdsFailure(String placementId, int code, String message) {
            Logger.e(getTag(), "#onAdsFailure : " + code + " " + message);
            // 如果加载未完成就不报错
            // 剩余重试次数未用完则重试
            if (!loadFinished.get() && retriesLeft.decrementAndGet() >= 0) {
                // With retriesLeft at 2, the first failure schedules a background reload leaving
                // 1, the second leaves 0, and the third takes it to −1 and falls through to
                // reselect.
                BackgroundExecutor.execute(new RetryLoadTask( this));
                return;
            }
            // 重试次数用完后换下一个平台
            if (!loadFinished.get() && !timeoutReached.get() && reselect()) {
                // True means another platform is now loading with its own listener, which handles
                // what follows.
                return;
            }
            // 加载超时且未加载完成重试失败
            // 这里回调加载失败
            cancelCountdown();
            // Marks the load finished so a later timeout or ready callback does not report a
            // second time. Once finished, a failure after the timeout is dropped and one after
            // ready is the show failing: a dismiss with code 2.
            if (loadFinished.getAndSet(true)) {
                if (!timeoutReached.get() && listener != null) {
                    listener.onAdsDismissed(this.blockId, 2);
                }
                return;
            }
            // Reaching here with the load unfinished ends it with code 2004 and the platform's
            // message.
            if (listener != null) {
                listener.onAdsFailure(this.blockId, 2004, message);
            }
        }

        @Override
        public void onAdsReady(String placementId) {
            Logger.d(getTag(), "#onAdsReady : " + placementId + ", is preload finished?" + loadFinished);
            // 取消倒计时
            cancelCountdown();
            // The countdown above is cancelled even if the load had already finished; only the
            // first ready callback of an unfinished load goes on.
            if (!loadFinished.get()) {
                loadFinished.set(true);
                if (listener != null) {
                    listener.onAdsReady(this.blockId);
                }
                // Show the ready platform in the layer: third-party slot id, then our block id.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread through mainHandler even when the ready callback
                        // does not, and shows the dispatcher's current platform, the one loaded
                        // last.
                        if (platform != null) {
                            platform.show(container, platformConfig.getPosId(), blockId);
                        }
                    }
                });
            }
        }

        @Override
        public void onAdsLoaded(String placementId) {
            Logger.d(getTag(), "#onAdsLoaded : " + placementId);
        }

        @Override
        public void onAdsExposed(String placementId) {
            Logger.d(getTag(), "#onAdsExposed : " + placementId);
        }

        @Override
        public void onAdsClick(String placementId) {
            Logger.d(getTag(), "#onAdsClick : " + placementId);
            if (listener != null) {
                listener.onAdsClick(this.blockId);
            }
        }

        // RetryLoadTask: loads the current platform again with this listener's config and block.
        void reload() {
            // Uses the dispatcher's current platform with this listener's config and block, and
            // passes itself so the next failure lands in the same shared retry count.
            if (platform != null) {
                platform.load(activity, platformConfig.getAppKey(), platformConfig.getAppSecret(),
                        platformConfig.getPosId(), blockId, this);
            }
        }

        // ReselectTask
        void reselectPlatform() {
            // The boolean result is dropped, so when nothing untried is left, nothing is reported
            // from here and the pending countdown is left to end the load.
            reselect();
        }

        @Override
        public void onAdsClosed(String placementId) {
            Logger.e(getTag(), "#onAdsDismissed : " + placementId);
            if (listener != null) {
                listener.onAdsClosed(this.blockId);
            }
        }

        @Override
        public void onAdsTimeout(String placementId) {
            Logger.d(getTag(), "Time choose platform 0.0 : " + (System.currentTimeMillis() - startTime) + "ms");
            // 未超时且未加载完成时重新选择平台
            if (!timeoutReached.get() && !loadFinished.get()) {
                // A platform's own timeout skips the retry count and goes straight to reselecting
                // on the main thread, but only while the countdown has not fired and nothing has
                // finished.
                mainHandler.post(new ReselectTask(this));
            }
        }

        @Override
        public void onTick(long leftTime) {
            if (listener != null) {
                // Ticks pass through unchanged.
                listener.onTick(leftTime);
            }
        }
    }

    /**
     * Pairs a created adapter with the config it came from, so the load uses that config's keys
     * and ids.
     */
    private static class PlatformChoice {
        private AdPlatform adPlatform;
        private PlatformConfig platformConfig;

        public PlatformChoice(AdPlatform adPlatform, PlatformConfig platformConfig) {
            this.adPlatform = adPlatform;
            this.platformConfig = platformConfig;
        }
    }
    /**
     * 预加载超时处理类
     */
    private class PreloadTimeoutTask implements Runnable {
        private long createdAt;
        /**
         * This is the placement id given to show, and it is the id the timeout failure reports.
         */
        private String blockId;

        public PreloadTimeoutTask(String blockId) {
            this.blockId = blockId;
            this.createdAt = System.currentTimeMillis();
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void run() {
            Logger.v(getTag(), String.format("Third-party ads preload duration time is %d, finish state is %s.",
                    (System.currentTimeMillis() - createdAt),
                    loadFinished.get()));
            // Set even when the load has already finished; from then on failures no longer
            // reselect.
            timeoutReached.set(true);
            if (!loadFinished.get()) {
                // Only an unfinished load reports 2003, and marking it finished first keeps ready
                // and failure callbacks that arrive later from reporting again.
                loadFinished.set(true);
                // 加载超时且未加载完成
                // 这里回调加载超时
                if (listener != null) {
                    listener.onAdsFailure(this.blockId, 2003, "Request timeout!");
                }
            }
        }
    }
}

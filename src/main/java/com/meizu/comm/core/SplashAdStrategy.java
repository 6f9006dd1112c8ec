/*
 * Singleton that runs one splash ad session. init stores the host activity, views and per-block
 * listener, attaches the lifecycle helper and, unless the app state check stops it, requests the
 * splash config under a 4.8 s main-thread timeout. SplashConfigCallback receives this object, the
 * static accessors expose its fields, and SplashAdCallback turns platform events into Splash*Task
 * runnables on AsyncExecutor. pause, stop and resume track visibility, so a dismiss that arrives
 * while hidden is reported as onAdClosed on the next resume. release tears everything down and
 * drops the singleton, so the next getInstance builds fresh state.
 */
package com.meizu.comm.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;

import com.meizu.ads.splash.SplashAdListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SplashAdStrategy {
    public static final String TAG = Constants.TAG_PREFIX + "SplashAdStrategy";

    @SuppressLint("StaticFieldLeak")
    public static volatile SplashAdStrategy instance;

    public ViewGroup container;

    /**
     * Layer added for the current show; removeAdContainer empties it and detaches it from its
     * parent.
     */
    public ViewGroup adContainer;

    public View splashView;

    public String blockId;

    public AdConfigContainer adConfig;

    /**
     * Source of the current AdPlatform; each lifecycle method forwards to its ad only when both it
     * and its ad are non-null.
     */
    public SplashAdDispatcher adPresenter;

    public AtomicBoolean initialized;

    public SplashAdCallback callback;
    public Activity activity;

    /**
     * -1 means no close is pending. onAdsDismissed stores its code here while the activity is
     * hidden, and resume reports and resets it.
     */
    public int finishState;

    // Splash activity is visibility or invisibility
    public boolean foreground;

    /**
     * Set by stop, cleared by resume and release; together with foreground being false it marks a
     * return from the background.
     */
    public boolean paused;

    /**
     * Read by the timeout task when it fires and exposed through getConfigReady.
     */
    public AtomicBoolean configReady;

    // Flag if the request of ads config is timeout.
    public AtomicBoolean timedOut;

    public Handler mainHandler;
    public ConfigTimeoutTask timeoutTask;

    /**
     * System.nanoTime at the last requestConfig; elapsedSeconds measures from it.
     */
    public long startTime;

    /**
     * One listener per block id. An init with a block id already present replaces its listener,
     * and timeout errors and resume closes go to every entry.
     */
    public Map<String, SplashAdListener> listeners;

    public SplashAdStrategy() {
        this.initialized = new AtomicBoolean();
        this.finishState = -1;
        this.foreground = true;
        this.paused = false;
        this.configReady = new AtomicBoolean(false);
        this.timedOut = new AtomicBoolean(false);

        this.startTime = 0L;
        this.listeners = new HashMap<>();
        // Bound to the main looper, so the config timeout runs on the main thread whatever thread
        // calls init.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static SplashAdStrategy getInstance() {
        if (instance == null) {
            // Double-checked locking; the field is volatile, so no thread sees it before
            // construction is visible.
            synchronized (SplashAdStrategy.class) { // 同步，双重非空检测
                if (instance == null) {
                    instance = new SplashAdStrategy();
                }
            }
        }
        return instance;
    }

    public final float elapsedSeconds() {
        // Example: 2,500,000,000 ns since requestConfig gives 2.5 s.
        return (System.nanoTime() - this.startTime) / 1e9f;
    }

    /**
     * Synchronized so concurrent inits do not interleave their writes to the listener map and
     * session fields. Each call replaces the activity, views, block id and callback left by the
     * previous one.
     */
    public synchronized void init(Activity activity, ViewGroup container, View splashView, String blockId, SplashAdListener listener) {
        Logger.info(TAG, "Version: " + SdkInfo.getVersion() + ", productName: SplashAd");
        Logger.info(TAG, "----------SplashAd INIT----------");
        Logger.debug(TAG, "Platform list : " + AdPlatformFactory.getInstance().getPlatformNames());
        listeners.put(blockId, listener);

        this.activity = activity;
        this.container = container;
        this.splashView = splashView;
        this.blockId = blockId;
        this.callback = new SplashAdCallback(blockId);

        LifecycleHelper.getInstance().attach(activity);
        // Closed app, ad type or block: the listener gets the error and nothing is requested.
        if (AppStateManager.checkState(AdSdkManager2.appKey, 1, blockId, new SplashConfigCallback(this))) {
            return;
        }
        // initialized is set only after a config request has started, never on the path where the
        // state check returns early.
        this.requestConfig();
        if (!this.initialized.get()) {
            this.initialized.set(true);
        }
    }

    public void release() {
        // Cancelled first so the 4.8 s timeout cannot fire during or after teardown.
        cancelTimeout();

        this.foreground = true;
        this.paused = false;

        this.activity = null;
        this.container = null;
        this.splashView = null;

        // Runs after the fields above are nulled; it only touches adContainer, which is still set
        // here.
        removeAdContainer();

        if (this.adPresenter != null) {
            AdPlatform platform = this.adPresenter.getAd();
            if (platform != null) {
                platform.onDestroy();
            }
            this.adPresenter = null;
        }

        // 1 is the same type value passed to ConfigManager.request in requestConfig.
        ConfigManager.getInstance().clear(1);

        listeners.clear();
        // Dropping the singleton gives the next getInstance new flags and a new listener map.
        // getListener returns null for any task that runs after this point.
        instance = null;
    }

    // Removes the layer of the last show from the caller's container.
    public void removeAdContainer() {
        if (this.adContainer != null) {
            this.adContainer.removeAllViews();
            // Checked with instanceof because getParent can be null or a ViewParent that is not a
            // ViewGroup.
            if (this.adContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) this.adContainer.getParent()).removeView(this.adContainer);
            }
            this.adContainer = null;
        }
    }

    public void pause() {
        // Marks the activity hidden, so onAdsDismissed keeps its code for resume instead of
        // notifying at once.
        this.foreground = false;
        if (this.adPresenter != null) {
            AdPlatform platform = this.adPresenter.getAd();
            if (platform != null) {
                platform.onPause();
            }
        }
    }

    /**
     * activity#onResume
     * <p><b>NOTE: </b>If the activity is vague, callback user. onAdClosed()</p>
     */
    public void resume() {
        boolean vague = false;
        // Entered on a return after pause and stop, or when a dismiss code is waiting. Example: a
        // dismiss with code 0 arrives while hidden, so finishState is 0 and each listener gets
        // onAdClosed(1). After pause and stop with no dismiss, finishState is -1 and listeners get
        // onAdClosed(-1).
        if ((this.paused && !this.foreground) || finishState >= 0) {
            Logger.info(TAG, "Splash activity onResume twice or more. call onAdClosed");
            // set vague
            vague = true;
            for (String blockId: listeners.keySet()) {
                SplashAdListener listener = listeners.get(blockId);
                if (listener == null) {
                    continue;
                }
                listener.onAdClosed(finishState >= 0 ? 1 : finishState);
            }
            // Reported once: a later resume does not report this close again.
            this.finishState = -1;
            this.paused = false;
        }
        // Set before the platform hears onResume, so any dismiss it reports from there is treated
        // as visible.
        this.foreground = true;
        if (this.adPresenter != null) {
            AdPlatform platform = this.adPresenter.getAd();
            if (platform != null) {
                platform.onResume();
                if (vague) {
                    // Only when a close was reported in this same call.
                    platform.onResumeAfterClosed();
                }
            }
        }
    }

    public void stop() {
        // Recorded so the next resume can tell it follows a stop.
        this.paused = true;
        if (this.adPresenter != null) {
            AdPlatform platform = this.adPresenter.getAd();
            if (platform != null) {
                platform.onStop();
            }
        }
    }

    public void destroy() {
        release();
    }

    public final void requestConfig() {
        // The timeout is armed and the clock started before the request goes out, so even an
        // immediate callback sees a running timer and a valid start time.
        startTimeout();
        startTime = System.nanoTime();
        ConfigManager.getInstance().request(1, this.blockId, true, new SplashConfigCallback(this));
    }

    public final void cancelTimeout() {
        if (this.timeoutTask != null) {
            mainHandler.removeCallbacks(this.timeoutTask);
            this.timeoutTask = null;
        }
    }

    /**
     * Send the timeout task to main thread.
     */
    public final void startTimeout() {
        // Removing any earlier task keeps at most one timeout pending, so a second requestConfig
        // restarts the 4.8 s window.
        cancelTimeout();
        this.timeoutTask = new ConfigTimeoutTask();
        this.mainHandler.postDelayed(this.timeoutTask, 4800L);
    }

    @MainThread
    private class ConfigTimeoutTask implements Runnable {
        @Override
        public void run() {
            Logger.debug(TAG, "The config request countdown is finish, the config is OK? " + configReady.get());
            // If the config arrived in time the task does nothing; otherwise timedOut is raised
            // and every registered listener gets error 200105.
            if (!configReady.get()) {
                timedOut.set(true);
                Log.e("mz_mob_tag", "Load splash ads config timeout.");
                for (String blockId: listeners.keySet()) {
                    SplashAdListener listener = listeners.get(blockId);
                    if (listener == null) {
                        continue;
                    }
                    listener.onAdError(200105, "Load splash ads config timeout.");
                }
            }
        }
    }

    class SplashAdCallback implements AdsEventListener {
        // our Block ID
        public String blockId;

        public SplashAdCallback(String blockId) {
            this.blockId = blockId;
        }

        @Override
        public void onAdsFailure(String ourBlockId, int code, String message) {
            Logger.info(TAG, "The splash ad lasts " + elapsedSeconds() + " s.");
            Logger.warn(TAG, "onAdsFailure [ourBlockId=" + ourBlockId + ",error=" + code + "] msg:" + message);

            // Clears any pending close so resume does not report this failure as a close. A resume
            // after pause and stop still reports one.
            finishState = -1;

            // The user's callback runs later on AsyncExecutor, not on the thread that reported the
            // failure.
            AsyncExecutor.post(new SplashFailureTask(this, code, message));
        }

        @Override
        public void onAdsDismissed(String ourBlockId, int code) {
            // onAdDismissed
            Logger.info(TAG, "The splash ad lasts " + elapsedSeconds() + "s.");
            Logger.debug(TAG, "The splash view will be dismissed. " + foreground);
            Logger.debug(TAG, "onAdsDismissed FinishState:" + code);

            // Stored first. While the activity is hidden the code stays here for resume to report;
            // when it is visible the code is cleared and the dismiss is posted at once.
            finishState = code;

            if ((foreground)) {
                finishState = -1;
                Logger.info(TAG, "User's callback #onAdsDismissed is invoked.");
                // onAdDismissed: notify user.
                AsyncExecutor.post(new SplashDismissTask(this, code));
            }
        }

        @Override
        public void onAdsReady(String ourBlockId) {
            Logger.info(TAG, "onAdsReady " + ourBlockId);
            AsyncExecutor.post(new SplashReadyTask(this));
        }

        @Override
        public void onAdsClick(String ourBlockId) {
            Logger.info(TAG, "onAdsClick " + ourBlockId);
            AsyncExecutor.post(new SplashClickTask(this));
        }

        /**
         * No-op: exposure, load, close and timeout events from the platform are not forwarded to
         * the user.
         */
        @Override
        public void onAdsExposed(String ourBlockId) {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            AsyncExecutor.post(new SplashTickTask(this, millisUntilFinished));
        }

        @Override
        public void onAdsPresent(String ourBlockId) {
            Logger.info(TAG, "onAdsPresent " + ourBlockId);
            AsyncExecutor.post(new SplashPresentTask(this));
        }

        @Override
        public void onAdsLoaded(String ourBlockId) {
        }

        @Override
        public void onAdsClosed(String ourBlockId) {
        }

        @Override
        public void onAdsTimeout(String ourBlockId) {
        }
    }

    /**
     * Each set helper returns the value it stored, so it can be used inside an expression.
     */
    public static int setFinishState(SplashAdStrategy strategy, int finishState) {
        strategy.finishState = finishState;
        return finishState;
    }

    public static ViewGroup getContainer(SplashAdStrategy strategy) {
        return strategy.container;
    }

    public static AdConfigContainer setAdConfig(SplashAdStrategy strategy, AdConfigContainer adConfig) {
        strategy.adConfig = adConfig;
        return adConfig;
    }

    public static SplashAdDispatcher setAdPresenter(SplashAdStrategy strategy, SplashAdDispatcher adPresenter) {
        strategy.adPresenter = adPresenter;
        return adPresenter;
    }

    public static String getTag() {
        return TAG;
    }

    public static View getSplashView(SplashAdStrategy strategy) {
        return strategy.splashView;
    }

    public static String getBlockId(SplashAdStrategy strategy) {
        return strategy.blockId;
    }

    public static SplashAdCallback getCallback(SplashAdStrategy strategy) {
        return strategy.callback;
    }

    public static Map getListeners(SplashAdStrategy strategy) {
        return strategy.listeners;
    }

    // The Splash*Task classes: the user's listener of the callback's block, null once released.
    public static SplashAdListener getListener(SplashAdCallback callback) {
        return instance == null ? null : instance.listeners.get(callback.blockId);
    }

    public static boolean isForeground(SplashAdStrategy strategy) {
        return strategy.foreground;
    }

    public static float getElapsedSeconds(SplashAdStrategy strategy) {
        return strategy.elapsedSeconds();
    }

    public static AtomicBoolean getTimedOut(SplashAdStrategy strategy) {
        return strategy.timedOut;
    }

    public static AtomicBoolean getConfigReady(SplashAdStrategy strategy) {
        return strategy.configReady;
    }

    public static void cancelTimeoutTask(SplashAdStrategy strategy) {
        strategy.cancelTimeout();
    }

    public static AdConfigContainer getAdConfig(SplashAdStrategy strategy) {
        return strategy.adConfig;
    }

    public static SplashAdDispatcher getAdPresenter(SplashAdStrategy strategy) {
        return strategy.adPresenter;
    }

    public static Activity getActivity(SplashAdStrategy strategy) {
        return strategy.activity;
    }
}

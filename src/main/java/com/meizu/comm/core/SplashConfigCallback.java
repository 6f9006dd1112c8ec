/*
 * Handles the result of the splash config request for one SplashAdStrategy. A result that arrives
 * after the strategy's timeout flag was set is dropped. Otherwise a null config is turned into an
 * error. A valid config marks the strategy config-ready, cancels its timeout task, stores the
 * config and starts a new SplashAdDispatcher with the strategy's activity, container, view, block
 * id and callback. Errors that arrive before the timeout are sent to every non-null listener in
 * the strategy's map.
 */
package com.meizu.comm.core;

import com.meizu.ads.splash.SplashAdListener;

import java.util.Map;

/**
 * Receives the splash config (type 1) and hands it to a new dispatcher, unless the config request
 * has already timed out.
 */
public class SplashConfigCallback implements ResultCallback<AdConfigContainer> {
    public final SplashAdStrategy strategy;

    public SplashConfigCallback(SplashAdStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void onResult(AdConfigContainer config) {
        if (SplashAdStrategy.getTimedOut(strategy).get()) {
            Logger.w(SplashAdStrategy.getTag(), "The splash config arrived after the timeout, dropped.");
            return;
        }
        // A null config goes through onError with code -1, which checks the timeout flag again.
        if (config == null) {
            onError(-1, "Invalid splash config.");
            return;
        }
        // The ready flag is set and the timeout task cancelled before the show starts, so the
        // timeout path sees this config as arrived.
        SplashAdStrategy.getConfigReady(strategy).set(true);
        SplashAdStrategy.cancelTimeoutTask(strategy);
        SplashAdStrategy.setAdConfig(strategy, config);
        // The layer of an earlier show is removed before the new dispatcher adds its own.
        strategy.removeAdContainer();
        SplashAdDispatcher dispatcher = SplashAdStrategy.setAdPresenter(strategy, new SplashAdDispatcher(config));
        dispatcher.show(SplashAdStrategy.getActivity(strategy), SplashAdStrategy.getContainer(strategy),
                SplashAdStrategy.getSplashView(strategy), SplashAdStrategy.getBlockId(strategy),
                SplashAdStrategy.getCallback(strategy));
        // The dispatcher's container is kept on the strategy so that the next removeAdContainer
        // call can take it away.
        strategy.adContainer = dispatcher.getContainer();
    }

    @Override
    public void onError(int code, String message) {
        Logger.e(SplashAdStrategy.getTag(), "Load splash config error: " + code + " " + message);
        // After a timeout the error is only logged and not passed to the listeners.
        if (SplashAdStrategy.getTimedOut(strategy).get()) {
            return;
        }
        SplashAdStrategy.cancelTimeoutTask(strategy);
        Map<String, SplashAdListener> listeners = SplashAdStrategy.getListeners(strategy);
        for (SplashAdListener listener : listeners.values()) {
            if (listener != null) {
                listener.onAdError(code, message);
            }
        }
    }
}

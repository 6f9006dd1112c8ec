/*
 * Bridges the splash countdown to the adapter: each tick goes to the adapter's event callback as
 * onTick, and the end of the countdown goes to its splash listener as onAdTimeOver. Either call is
 * skipped when its target is null.
 */
package com.meizu.comm.core;

public class ToutiaoSplashCountdownListener implements SplashCountdown.Listener {
    public final ToutiaoSplashAdapter owner;

    public ToutiaoSplashCountdownListener(ToutiaoSplashAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        if (ToutiaoSplashAdapter.getSplashAdListener(owner) != null) {
            ToutiaoSplashAdapter.getSplashAdListener(owner).onAdTimeOver();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (ToutiaoSplashAdapter.getCallback(owner) != null) {
            ToutiaoSplashAdapter.getCallback(owner).onTick(millisUntilFinished);
        }
    }
}

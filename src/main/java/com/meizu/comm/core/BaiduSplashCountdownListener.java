/*
 * Passes SplashCountdown events to a BaiduSplashAdapter: the end of the countdown is reported to
 * the adapter's listener as the ad being dismissed, and each tick's remaining milliseconds go to
 * its callback. Each event is dropped when its target is null.
 */
package com.meizu.comm.core;

public class BaiduSplashCountdownListener implements SplashCountdown.Listener {
    public final BaiduSplashAdapter owner;

    public BaiduSplashCountdownListener(BaiduSplashAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        if(BaiduSplashAdapter.getListener(owner) != null){
            BaiduSplashAdapter.getListener(owner).onAdDismissed();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (BaiduSplashAdapter.getCallback(owner) != null) {
            BaiduSplashAdapter.getCallback(owner).onTick(millisUntilFinished);
        }
    }
}

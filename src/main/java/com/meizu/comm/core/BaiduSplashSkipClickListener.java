package com.meizu.comm.core;

import android.view.View;

/**
 * A click on the Baidu splash skip view dismisses the ad, as the end of the countdown does.
 */
public class BaiduSplashSkipClickListener implements View.OnClickListener {
    public final BaiduSplashSkipBinder binder;

    public BaiduSplashSkipClickListener(BaiduSplashSkipBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        // Read through the binder's owner on each click, so a listener set later is still used.
        if (BaiduSplashAdapter.getListener(binder.owner) != null) {
            BaiduSplashAdapter.getListener(binder.owner).onAdDismissed();
        }
    }
}

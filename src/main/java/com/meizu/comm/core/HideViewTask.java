/*
 * A Runnable that, when run, hides the given view by setting its visibility to GONE, so it no
 * longer takes layout space.
 */
package com.meizu.comm.core;

import android.view.View;

public class HideViewTask implements Runnable {
    public final SigmobSplashAd owner;
    public final View view;

    public HideViewTask(SigmobSplashAd owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        this.view.setVisibility(View.GONE);
    }
}

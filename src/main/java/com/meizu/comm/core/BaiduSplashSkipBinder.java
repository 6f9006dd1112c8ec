/*
 * A Runnable that, when run, sets a BaiduSplashSkipClickListener on the held view, handing the
 * listener this binder so it can reach both the owner adapter and the view.
 */
package com.meizu.comm.core;

import android.view.View;

public class BaiduSplashSkipBinder implements Runnable {
    public final BaiduSplashAdapter owner;
    public final View view;

    public BaiduSplashSkipBinder(BaiduSplashAdapter owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        this.view.setOnClickListener(new BaiduSplashSkipClickListener(this));
    }
}

/*
 * Runnable that, when run, gives the stored view a click listener wired back to this binder, so a
 * tap reaches the splash adapter's skip listener.
 */
package com.meizu.comm.core;

import android.view.View;

public class ToutiaoSplashSkipBinder implements Runnable {
    public final View view;
    public final ToutiaoSplashAdapter owner;

    public ToutiaoSplashSkipBinder(ToutiaoSplashAdapter owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        view.setOnClickListener(new ToutiaoSplashSkipClickListener(this));
    }
}

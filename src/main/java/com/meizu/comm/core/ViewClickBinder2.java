package com.meizu.comm.core;

import android.view.View;

public class ViewClickBinder2 implements Runnable {
    public final View view;
    public final SplashSkipAccessor owner;

    public ViewClickBinder2(SplashSkipAccessor owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        // Runs as a posted task so the listener is attached on whatever thread runs it.
        view.setOnClickListener(new SplashSkipClickListener2(this));
    }
}

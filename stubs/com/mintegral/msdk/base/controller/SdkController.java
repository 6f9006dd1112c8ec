// Stand-in for the bundled Mintegral SDK code (not vendor code): only the members the project calls.
package com.mintegral.msdk.base.controller;

import android.content.Context;

import com.mintegral.msdk.base.download.task.SdkManager;

/** Holds the app Context from the SDK's init and hands it to the download side as well. */
public final class SdkController {
    private static final SdkController instance = new SdkController();
    private Context context;

    public static SdkController getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        SdkManager.getInstance().init(this.context);
    }

    public Context getContext() {
        return context;
    }
}

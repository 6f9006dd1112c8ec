package com.meizu.comm.core;

public class NullAdFailTask implements Runnable {

    public final NativeAd owner;

    public NullAdFailTask(NativeAd owner) {
        this.owner = owner;
    }

    @Override public void run() {
        if (NativeAd.getCallback(owner) != null) {
            // render fail callback
            NativeAd.getCallback(owner).onRenderFail(600103, "Third-party native ad instance is null.");
        }
    }
}

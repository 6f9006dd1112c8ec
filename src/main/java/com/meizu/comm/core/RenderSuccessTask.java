package com.meizu.comm.core;

/** 视图渲染成功回调任务 */
public class RenderSuccessTask implements Runnable {

    public final NativeAd owner;

    public RenderSuccessTask(NativeAd owner) {
        this.owner = owner;
    }

    /**
     * Success is only reported when a callback is set; with none, nothing happens.
     */
    @Override public void run() {
        if (NativeAd.getCallback(owner) != null) {
            // render event callback.
            NativeAd.getCallback(owner).onRenderSuccess();
        }
    }
}

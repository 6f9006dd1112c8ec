/*
 * Runnable that calls onRenderSuccess on the owning ad's callback when one is set; with no
 * callback it does nothing.
 */
package com.meizu.comm.core;

/** 视图渲染成功回调任务 */
public class RenderSuccessTask implements Runnable {

    public final KsTemplateAd owner;

    public RenderSuccessTask(KsTemplateAd owner) {
        this.owner = owner;
    }

    @Override public void run() {
        if (KsTemplateAd.getCallback(owner) != null) {
            // render event callback.
            KsTemplateAd.getCallback(owner).onRenderSuccess();
        }
    }
}

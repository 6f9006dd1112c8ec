/*
 * Runnable that reports render failure 600103 to the owning ad's callback, if set, when the
 * third-party native ad instance is null.
 */
package com.meizu.comm.core;

public class NullAdFailTask implements Runnable {

    public final KsTemplateAd owner;

    public NullAdFailTask(KsTemplateAd owner) {
        this.owner = owner;
    }

    @Override public void run() {
        if (KsTemplateAd.getCallback(owner) != null) {
            // render fail callback
            KsTemplateAd.getCallback(owner).onRenderFail(600103, "Third-party native ad instance is null.");
        }
    }
}

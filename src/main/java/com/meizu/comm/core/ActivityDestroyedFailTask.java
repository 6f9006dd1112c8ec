/*
 * Runnable that reports render failure 600103 to the owning ad's callback, if one is set, saying
 * the activity may be destroyed.
 */
package com.meizu.comm.core;

/** Activity已走onDestroy的错误提示 */
public class ActivityDestroyedFailTask implements Runnable {

    public final KsTemplateAd owner;

    public ActivityDestroyedFailTask(KsTemplateAd owner) {
        this.owner = owner;
    }

    @Override public void run() {
        if (KsTemplateAd.getCallback(owner) != null) {
            KsTemplateAd.getCallback(owner).onRenderFail(600103, "Activity may be destroyed.");
        }
    }
}

/*
 * Wraps a loaded KsFeedAd as an ExpressNativeAd. The feed view is taken from the adapter's
 * activity at construction. render checks that the activity still exists and posts a success or
 * failure task through AsyncExecutor. setInteractionListener stores the listener and hands it to
 * the adapter for binding.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsFeedAd;
import com.meizu.ads.nativead2.ExpressNativeAd;

import java.lang.ref.WeakReference;

public class KsTemplateAd implements ExpressNativeAd {
    public static final String TAG = Constants.TAG_PREFIX + "KsTemplateAdInstance";
    public final KsExpressNativeAdapter adapter;
    /**
     * Weak, so the wrapper does not keep the activity alive. Once it is collected, render reports
     * failure through ActivityDestroyedFailTask.
     */
    public final WeakReference<Activity> activityRef;
    public View feedView;
    public final AdEventListener eventListener;
    public final KsFeedAd feedAd;
    public boolean rendered = false;
    public ExpressNativeAd.NativeAdInteractionListener interactionListener;

    public KsTemplateAd(KsExpressNativeAdapter adapter, KsFeedAd feedAd, AdEventListener listener) {
        this.adapter = adapter;
        this.feedAd = feedAd;
        // The feed view is taken once, at construction, from the adapter's activity.
        this.feedView = feedAd.getFeedView(adapter.getActivity());

        this.activityRef = new WeakReference<>(adapter.getActivity());
        this.eventListener = listener;
    }
    /**
     * Lets the posted tasks reach the stored interaction listener.
     */
    public static ExpressNativeAd.NativeAdInteractionListener getCallback(KsTemplateAd ad) {
        return ad.interactionListener;
    }

    /**
     * Only drops the view reference, so a later render posts NullAdFailTask.
     */
    @Override
    public void destroy() {
        if (feedView != null) {
            feedView = null;
        }
    }

    @Override
    public View getMediaView() {
        return this.feedView;
    }

    @Override
    public void render() {
        if (activityRef == null || activityRef.get() == null) {
            Logger.logWarn(TAG, "Render ads view failed, the activity is destroy");
            AsyncExecutor.post(new ActivityDestroyedFailTask(this));
            return;
        }
        if (feedView != null) {
            // The flag sends AdEvent(3) once, but every render call with a view still posts a
            // RenderSuccessTask.
            if (!rendered) {
                rendered = true;
                if (eventListener != null) {
                    eventListener.onEvent(new AdEvent(3));
                }
            }
            // The success task is posted with a delay argument of 300L, while both failure tasks
            // are posted without one.
            AsyncExecutor.post(new RenderSuccessTask(this), 300L);
        } else {
            AsyncExecutor.post(new NullAdFailTask(this));
        }
    }

    @Override
    public void setInteractionListener(ExpressNativeAd.NativeAdInteractionListener listener) {
        this.interactionListener = listener;
        // The listener is stored even when adapter is null; it is bound only when adapter exists.
        if (adapter != null)
            adapter.bindInteractionListener(feedAd, listener);
    }
}

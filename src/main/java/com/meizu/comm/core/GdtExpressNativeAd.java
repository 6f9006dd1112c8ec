/*
 * Wraps one GDT express ad view behind the common ExpressNativeAd interface. Rendering goes to the
 * SDK view and tells the event listener the first time it happens. Interaction listeners are
 * stored on the owning adapter, keyed by this view, so the adapter's SDK callbacks can find them.
 * destroy detaches from the adapter, so any later listener registration fails right away.
 */
package com.meizu.comm.core;

import android.view.View;

import com.meizu.ads.nativead2.ExpressNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;

public class GdtExpressNativeAd implements ExpressNativeAd {

    public NativeExpressADView view;
    public ExpressGdtNativeAdAdapter adapter;
    public AdEventListener callback;
    /**
     * Makes sure the render event (type 3) is sent only once, however many times render is called.
     */
    public boolean rendered = false;

    public GdtExpressNativeAd(ExpressGdtNativeAdAdapter appointedAdapter, NativeExpressADView adView, AdEventListener eventListener) {
        adapter = appointedAdapter;
        view = adView;
        callback = eventListener;
    }

    @Override
    public void destroy() {
        if (null != adapter) {
            adapter.removeInteractionListener(view);
            // Dropping the adapter reference makes later setInteractionListener calls report a
            // render failure instead of registering.
            adapter = null;
        }

        if (null != view) {
            view.destroy();
        }
    }

    @Override
    public void render() {
        if (null != view) {
            view.render();

            if (!rendered && null != callback) {
                rendered = true;
                callback.onEvent(new AdEvent(3));
            }
        } else {
            if (null != callback) {
                // Without a view there is nothing to render, so the listener gets an error event
                // of type -1 with code -1.
                callback.onEvent(new AdEvent(-1, this, new PlatformError(-1, "Unknown error!")));
            }
        }
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        if (null != adapter) {
            adapter.addInteractionListener(view, listener);
        } else {
            if (null != listener) {
                listener.onRenderFail(-1, "The third-party AD instance is null.");
            }
        }
    }

    @Override
    public View getMediaView() {
        return view;
    }
}

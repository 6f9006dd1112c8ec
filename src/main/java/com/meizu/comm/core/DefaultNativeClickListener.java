/*
 * Click handler that forwards a click to its NativeAdView's close listener and does nothing beyond
 * logging when none is set.
 */
package com.meizu.comm.core;

import android.view.View;

public class DefaultNativeClickListener implements View.OnClickListener
{
    public final NativeAdView view;

    public DefaultNativeClickListener(NativeAdView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        Logger.info("NativeAdView #onCloseClick");
        if (NativeAdView.getCloseListener(view) != null)
        {
            NativeAdView.getCloseListener(view).onClose(view);
        }
    }

}

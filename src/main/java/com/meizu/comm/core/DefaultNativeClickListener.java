package com.meizu.comm.core;

import android.view.View;

public class DefaultNativeClickListener implements View.OnClickListener
{
    public final DefaultMintegralNativeView view;

    public DefaultNativeClickListener(DefaultMintegralNativeView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        Logger.info("DefaultMintegralNativeView #onCloseClick");
        // Does nothing when no close listener is set; the view itself is passed to onClose.
        if (DefaultMintegralNativeView.getCloseListener(view) != null)
        {
            DefaultMintegralNativeView.getCloseListener(view).onClose(view);
        }
    }

}

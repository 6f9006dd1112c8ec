package com.meizu.comm.core;

import android.view.View;

/**
 * Forwards a close tap to the view's close listener, if one is set.
 */
public class CloseClickListener implements View.OnClickListener {
    public final MintegralNativeView owner;

    public CloseClickListener(MintegralNativeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when no close listener is registered.
        Logger.log("DefaultMintegralNativeView #onCloseClick");
        if (MintegralNativeView.getCloseListener(owner) != null) {
            MintegralNativeView.getCloseListener(owner).onClose(owner);
        }
    }
}

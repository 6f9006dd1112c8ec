/*
 * Forwards clicks on the template 4 close button to that view's close listener, passing the view
 * itself; with no listener set, a click does nothing.
 */
package com.meizu.comm.core;

import android.view.View;

public class MintegralTemplate4CloseClickListener implements View.OnClickListener {
    public final MintegralTemplate4NativeView owner;

    public MintegralTemplate4CloseClickListener(MintegralTemplate4NativeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Logger.d("DefaultMintegralNativeView #onCloseClick");
        if (MintegralTemplate4NativeView.getCloseListener(owner) != null) {
            MintegralTemplate4NativeView.getCloseListener(owner).onClose(owner);
        }
    }
}

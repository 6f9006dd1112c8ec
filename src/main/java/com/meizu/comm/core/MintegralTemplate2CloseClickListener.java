/*
 * Forwards a click on a Mintegral template 2 native view's close button to that view's close
 * listener, passing the view itself. With no listener set, the click is only logged.
 */
package com.meizu.comm.core;

import android.view.View;

public class MintegralTemplate2CloseClickListener implements View.OnClickListener {
    public final MintegralTemplate2NativeView owner;

    public MintegralTemplate2CloseClickListener(MintegralTemplate2NativeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Logger.log("DefaultMintegralNativeView #onCloseClick");
        if (MintegralTemplate2NativeView.getCloseListener(owner) != null) {
            MintegralTemplate2NativeView.getCloseListener(owner).onClose(owner);
        }
    }
}

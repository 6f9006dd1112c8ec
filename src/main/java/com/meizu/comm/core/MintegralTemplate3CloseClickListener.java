/*
 * Forwards a click on a Mintegral template 3 native view's close button to that view's close
 * listener, passing the view itself. With no listener set, the click is only logged.
 */
package com.meizu.comm.core;

import android.view.View;

public class MintegralTemplate3CloseClickListener implements View.OnClickListener {
    public final MintegralTemplate3NativeView owner;

    public MintegralTemplate3CloseClickListener(MintegralTemplate3NativeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Logger.d("DefaultMintegralNativeView #onCloseClick");
        if (MintegralTemplate3NativeView.getCloseListener(owner) != null) {
            MintegralTemplate3NativeView.getCloseListener(owner).onClose(owner);
        }
    }
}

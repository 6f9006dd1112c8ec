/*
 * Turns off the window animation of the given AdDialog as soon as it is shown.
 */
package com.meizu.comm.core;

import android.content.DialogInterface;

public class DialogShowListener implements DialogInterface.OnShowListener {
    public final AdDialog dialog;

    public DialogShowListener(AdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        try {
            // Any error from reaching the window is swallowed, so showing the dialog never fails
            // because of it.
            this.dialog.getWindow().setWindowAnimations(0);
        } catch (Throwable e) {
        }

    }
}

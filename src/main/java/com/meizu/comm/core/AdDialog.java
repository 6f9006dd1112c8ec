package com.meizu.comm.core;

import android.app.Dialog;
import android.content.Context;

/** A plain dialog whose window DialogShowListener adjusts when it shows. */
public class AdDialog extends Dialog {
    /**
     * Only passes the context on; no theme is set here.
     */
    public AdDialog(Context context) {
        super(context);
    }
}

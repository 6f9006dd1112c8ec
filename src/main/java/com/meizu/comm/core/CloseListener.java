/*
 * Callback that receives a View when a close happens on it.
 */
package com.meizu.comm.core;

import android.view.View;

public interface CloseListener {
    void onClose(View view);
}

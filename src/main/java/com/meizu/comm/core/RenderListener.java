/*
 * Callback pair for a render outcome: success, or failure with a code and message.
 */
package com.meizu.comm.core;

public interface RenderListener {
    public void onRenderSuccess();
    public void onRenderFail(int code, String msg);
}

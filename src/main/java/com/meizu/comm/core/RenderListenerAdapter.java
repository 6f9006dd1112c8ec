/*
 * Forwards render results to the owner's interaction listener and does nothing when none is set; a
 * render failure is passed on with code 600103 in place of the original code, keeping the message.
 */
package com.meizu.comm.core;

public class RenderListenerAdapter implements RenderListener {
    public final MintegralNativeAdInstance owner;

    public RenderListenerAdapter(MintegralNativeAdInstance instance) {
        owner = instance;
    }

    @Override
    public void onRenderFail(int code, String message) {
        if(MintegralNativeAdInstance.getInteractionListener(owner) != null) {
            MintegralNativeAdInstance.getInteractionListener(owner).onRenderFail(600103, message);
        }
    }

    @Override
    public void onRenderSuccess() {
        if(MintegralNativeAdInstance.getInteractionListener(owner) != null) {
            MintegralNativeAdInstance.getInteractionListener(owner).onRenderSuccess();
        }
    }
}

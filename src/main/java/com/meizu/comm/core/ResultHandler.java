/*
 * Delivers load results to the listener of the owner's current request on the looper the handler
 * was built with. The request is read when the message is handled, not when it was sent, so the
 * listener that is current at delivery time gets the result.
 */
package com.meizu.comm.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ResultHandler extends Handler {
    public final ExpressNativeAdProcessor owner;

    public ResultHandler(ExpressNativeAdProcessor owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        LoadRequest req = ExpressNativeAdProcessor.getCurrentRequest(this.owner);
        AdEventListener callback;

        switch (msg.what) {
            // 257 is a failure: msg.obj is passed as the payload of an event of type 2.
            case 257:
                if (req != null && req.getListener() != null) {
                    Logger.debug(ExpressNativeAdProcessor.getTag(owner), "Load failed, invoke to user's callback.");
                    callback = req.getListener();
                    callback.onEvent(new AdEvent(2, msg.obj));
                    break;
                }

                Logger.error(ExpressNativeAdProcessor.getTag(owner), "Fatal error: can not find user's request or listener instance.");
                break;
            // 256 is a success: msg.obj goes out in an event of type 1. Any other message code is
            // ignored.
            case 256:
                if (req != null && req.getListener() != null) {
                    Logger.debug(ExpressNativeAdProcessor.getTag(owner), "Load success, invoke to user's callback : " + msg.obj);
                    callback = req.getListener();
                    callback.onEvent(new AdEvent(1, msg.obj));
                    break;
                }

                Logger.error(ExpressNativeAdProcessor.getTag(owner), "Fatal error: can not find user's request or listener instance.");
        }

    }
}

/*
 * Receives AppStateManager's refusal, stores the code and message in its own fields, and hands
 * itself to BackgroundExecutor so that run delivers them later.
 */
package com.meizu.comm.core;

import com.meizu.ads.rewardvideo.RewardVideoAdListener;

/**
 * Tells the caller, on the main thread, why AppStateManager refused the load.
 */
public class LoadGateCallback implements ResultCallback<Object>, Runnable {
    public final RewardVideoAdAgency owner;
    public final String blockId;
    public int code;
    public String msg;

    public LoadGateCallback(RewardVideoAdAgency owner, String blockId) {
        this.owner = owner;
        this.blockId = blockId;
    }

    /**
     * The gate answers only with errors.
     */
    @Override
    public void onResult(Object result) {
    }

    @Override
    public void onError(int code, String msg) {
        // The fields are set before execute, so run reads the error that triggered it.
        this.code = code;
        this.msg = msg;
        BackgroundExecutor.execute(this);
    }

    @Override
    public void run() {
        // The listener is looked up by block id when run executes, not when the error arrived. If
        // the block has no listener, the error is dropped.
        RewardVideoAdListener listener = (RewardVideoAdListener) RewardVideoAdAgency.getListeners(owner).get(blockId);
        if (listener != null) {
            listener.onAdError(code, msg);
        }
    }
}

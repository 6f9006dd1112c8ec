/*
 * Continues a Mintegral reward video load after the SDK has started. On success it creates the
 * adapter's video handler if none exists yet, using the owner's activity and unit id, and then
 * loads it. On failure it sets state 5 and reports code 100104 with the SDK's message.
 */
package com.meizu.comm.core;

public class MintegralRewardInitCallback implements MintegralInitListener {
    public final MintegralRewardVideoLoadTask owner;

    public MintegralRewardInitCallback(MintegralRewardVideoLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void success() {
        if(MintegralRewardVideoAdapter.getRewardVideoHandler(owner.adapter)==null){
            // An existing handler is reused, so repeated successful starts never create a second
            // one.
            MintegralRewardVideoAdapter.initHandler(owner.adapter, owner.activity,"",owner.unitId);
        }
        MintegralRewardVideoAdapter.getRewardVideoHandler(owner.adapter).load();

    }

    @Override
    public void fail(int code, String msg) {
        owner.adapter.state = 5;
        owner.adapter.notifyLoadFailed(MintegralRewardVideoAdapter.getCallback(owner.adapter), MintegralRewardVideoAdapter.getOurBlockId(owner.adapter), 100104, msg);
    }
}

package com.meizu.comm.core;

public class LoadResultCallback implements MintegralInitListener {
    public final AdLoadTask owner;

    public LoadResultCallback(AdLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void success() {
        if(MintegralRewardVideoAdapter.getRewardVideoHandler(owner.owner)==null){
            MintegralRewardVideoAdapter.loadVideo(owner.owner, owner.activity,"",owner.appId);
        }
        MintegralRewardVideoAdapter.getRewardVideoHandler(owner.owner).load();

    }

    @Override
    public void fail(int code, String msg) {
        // A failed SDK init marks the adapter failed and reports 100104.
        owner.owner.state = 5;
        owner.owner.notifyFailure(MintegralRewardVideoAdapter.getCallback(owner.owner), MintegralRewardVideoAdapter.getOurBlockId(owner.owner), 100104, msg);
    }
}

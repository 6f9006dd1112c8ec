/*
 * Receives the result of a Toutiao full-screen video load for a ToutiaoVideoAdapter. On error it
 * logs, writes an extra log line for code 40018, sets the adapter's status to 5 and reports a
 * failure to the adapter's callback. On load it stores the ad, sets status 3, reports event "04"
 * and tells the callback the block is ready. The cached event is only logged.
 */
package com.meizu.comm.core;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class ToutiaoFullScreenListener implements TTAdNative.FullScreenVideoAdListener{
    public final ToutiaoVideoAdapter owner;

    public ToutiaoFullScreenListener(ToutiaoVideoAdapter owner ) {
        this.owner = owner;
    }

    @Override
    public void onError(int errCode, String msg) {
        Logger.error(ToutiaoVideoAdapter.getTag(), "onError : code="+errCode+", msg="+msg);
        //if 错误码是 40018 包名
        if (errCode == 40018) {
            Log.e("mz_mob_tag", "Toutiao: The package names do not match."+msg);
        }
        owner.status = 5;
        if(ToutiaoVideoAdapter.getCallback(owner) != null){
            // Every platform error reaches the callback as 100102 "Load Failed"; the platform's
            // own code and message appear only in the log.
            ToutiaoVideoAdapter.getCallback(owner).onAdFailed(ToutiaoVideoAdapter.getOurBlockId(owner),
                    100102,
                    "Load Failed"
            );
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        Logger.info(ToutiaoVideoAdapter.getTag(), "onFullScreenVideoAdLoad");
        // ShowFullScreenVideoTask later reads this ad back through getVideoAd to attach its
        // listener and show it.
        ToutiaoVideoAdapter.setVideoAd(owner, ad);
        owner.status = 3;
        ToutiaoVideoAdapter.reportEvent(owner, "04");
        if(ToutiaoVideoAdapter.getCallback(owner) != null){
            ToutiaoVideoAdapter.getCallback(owner).onCacheReady(ToutiaoVideoAdapter.getOurBlockId(owner));
        }
    }

    @Override
    public void onFullScreenVideoCached() {
        Logger.debug(ToutiaoVideoAdapter.getTag(), "onFullScreenVideoCached");
    }
}

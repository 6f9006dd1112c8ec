/*
 * Runnable that is posted to the main handler so the Baidu ad's show runs on the UI thread.
 */
package com.meizu.comm.core;

public class ShowRewardTask implements Runnable {
    public final BaiduRewardVideoAd owner;

    public ShowRewardTask(BaiduRewardVideoAd baiduRewardVideoAd) {
        this.owner = baiduRewardVideoAd;
    }

    @Override
    public void run() {
        BaiduRewardVideoAd.runShow(owner);
    }
}

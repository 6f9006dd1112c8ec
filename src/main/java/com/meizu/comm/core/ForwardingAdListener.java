/*
 * Wraps a RewardVideoAdapterListener for one AdProvider. Each callback is logged under a tag built
 * from the provider's class, then passed unchanged to the wrapped listener when that listener is
 * not null. Play and load failures also set the provider's state field to 5 before forwarding,
 * even when no listener is set.
 */
package com.meizu.comm.core;

/**
 * 包装第三方平台广告回调，记录日志后转发给下层监听器。
 */
public class ForwardingAdListener implements RewardVideoAdapterListener {

    public String logTag;
    public AdProvider platform;
    public RewardVideoAdapterListener listener;

    public ForwardingAdListener(AdProvider adapter, RewardVideoAdapterListener listener) {
        this.platform = adapter;
        this.listener = listener;
        // The tag is fixed from the runtime class; a provider of class Foo gives TAG_PREFIX plus
        // "Foo". A null adapter throws NullPointerException here.
        this.logTag = Constants.TAG_PREFIX+this.platform.getClass().getSimpleName();
    }

    @Override
    public void onAdClicked(String ourBlockId) {
        Logger.info(logTag, "onVideoClicked->" + ourBlockId);
        if (this.listener != null) {
            this.listener.onAdClicked(ourBlockId);
        }
    }

    @Override
    public void onAdShowStart(String ourBlockId, String adId) {
        // The log shows the platform's ad id, while the block id is only forwarded.
        Logger.info(logTag, "onVideoStarted->" + adId);
        if (this.listener != null) {
            this.listener.onAdShowStart(ourBlockId, adId);
        }
    }

    @Override
    public void onAdClosed(String ourBlockId, boolean isRewarded) {
        Logger.info(logTag, "onVideoFinished,reward:" + isRewarded);
        if (this.listener != null) {
            this.listener.onAdClosed(ourBlockId, isRewarded);
        }
    }

    @Override
    public void onAdPlayFailed(String ourBlockId) {
        Logger.error(logTag, "onPlayFailed->" + ourBlockId);
        // The state is changed before forwarding, so the listener already sees the provider's
        // state as 5.
        platform.state = 5;
        if (this.listener != null) {
            this.listener.onAdPlayFailed(ourBlockId);
        }
    }

    @Override
    public void onAdLoaded(String ourBlockId) {
        Logger.info(logTag, "onAdLoaded");
        if (this.listener != null) {
            this.listener.onAdLoaded(ourBlockId);
        }
    }

    @Override
    public void onAdLoadFailed(String blockId, int code, String msg) {
        Logger.error(logTag, "onNoAd->" + code +" "+ msg);
        platform.state = 5;
        if (this.listener != null) {
            this.listener.onAdLoadFailed(blockId, code, msg);
        }
    }

    @Override
    public void onPlaybackState(int state) {
        // Playback state is the one event forwarded without a log line.
        if (this.listener != null) {
            this.listener.onPlaybackState(state);
        }
    }

}

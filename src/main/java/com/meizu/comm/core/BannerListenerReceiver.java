/*
 * Routes banner events from the shared BannerEventManager to the load and interaction listeners
 * registered for each ad. Creating an instance subscribes it to the manager, so events start
 * arriving at once. Load events are matched by block id and show events by platform id, each
 * through its own map. Each load receiver reports success at most once, and it reports failure
 * only after as many platform failures as the total count it was given. Registering again under
 * the same key replaces the receiver and so resets its counters.
 */
package com.meizu.comm.core;

import com.meizu.ads.banner.BannerAd;

import java.util.HashMap;
import java.util.Map;

public class BannerListenerReceiver implements BannerEventManager.BannerListener {
    public static final String TAG = Constants.TAG_PREFIX + BannerListenerReceiver.class.getSimpleName();
    /**
     * Keyed by placement (block) id, the same key onLoad reads from the event.
     */
    public Map<String, LoadReceiver> loadListeners = new HashMap();
    /**
     * Keyed by platform id rather than block id; the block id is kept inside the receiver and
     * passed to the user's listener.
     */
    public Map<String, BannerListenerReceiver.ShowReceiver> interactionListeners = new HashMap();
    public String pendingBlockId = "";

    public BannerListenerReceiver() {
        BannerEventManager.getInstance().addListener(this);
    }

    @Override
    public void onLoad(BannerEventManager.BannerEvent event) {
        BannerListenerReceiver.LoadReceiver receiver = this.loadListeners.get(event.getBlockId());
        // Events for unregistered blocks are only logged and then dropped, because every later
        // call checks for null.
        if (receiver == null) {
            Logger.debug(TAG, event.getBlockId() + " no set loadReceiver");
        }

        // Event code 11 means a platform loaded and 12 means it failed. Any other code maps to -1
        // and matches no case below.
        byte action = -1;
        switch (event.getEventCode()) {
            case 11:
                action = 0;
                break;
            case 12:
                action = 1;
                break;
            default:
                action = -1;
                break;
        }

        switch (action) {
            case 0:
                if (receiver != null) {
                    receiver.onPlatformLoaded();
                }
                break;
            case 1:
                if (receiver != null) {
                    receiver.onPlatformFailed();
                }
        }

    }

    @Override
    public void onShow(BannerEventManager.BannerEvent event) {
        // This lookup uses the platform id, while the debug message below prints the block id.
        BannerListenerReceiver.ShowReceiver receiver = this.interactionListeners.get(event.getPlatformId());
        if (receiver == null) {
            Logger.debug(TAG, event.getBlockId() + " no set showReceiver");
        }

        // Codes 13 to 16 map to shown, show failed, clicked and closed. Other codes leave -1 and
        // are ignored.
        byte action = -1;
        switch (event.getEventCode()) {
            case 13:
                action = 0;
                break;
            case 14:
                action = 1;
                break;
            case 15:
                action = 2;
                break;
            case 16:
                action = 3;
        }

        switch (action) {
            case 0:
                if (receiver != null) {
                    receiver.onShown();
                }
                break;
            case 1:
                if (receiver != null) {
                    // The event name carries the failure reason into the error message.
                    receiver.onShowFailed(event.getEventName());
                }
                break;
            case 2:
                if (receiver != null) {
                    receiver.onClicked();
                }
                break;
            case 3:
                if (receiver != null) {
                    receiver.onClosed();
                }
        }

    }

    /**
     * totalCount should be the number of platforms being tried for this placement, since that many
     * failures are needed before the user sees a load failure.
     */
    public void registerLoadListener(String placementId, BannerAd.AdLoadListener listener, int totalCount) {
        this.loadListeners.put(placementId, new BannerListenerReceiver.LoadReceiver(placementId, listener, totalCount));
    }

    public void registerInteractionListener(String platformId, String blockId, BannerAd.AdInteractionListener listener) {
        this.interactionListeners.put(platformId, new BannerListenerReceiver.ShowReceiver(blockId, listener));
    }

    private class ShowReceiver {
        public String blockId;
        public BannerAd.AdInteractionListener listener;

        public ShowReceiver(String blockId, BannerAd.AdInteractionListener listener) {
            this.blockId = blockId;
            this.listener = listener;
        }

        public void onShown() {
            Logger.info(BannerListenerReceiver.TAG, "[blockId = " + this.blockId + "] show successful!");
            if (this.listener != null) {
                this.listener.onAdDisplay(this.blockId);
            }

        }

        public void onClicked() {
            if (this.listener != null) {
                this.listener.onAdClicked(this.blockId);
            }

        }

        public void onShowFailed(String msg) {
            Logger.warn(BannerListenerReceiver.TAG, "[blockId = " + this.blockId + "] show failed! error : " + msg);
            if (this.listener != null) {
                // A show failure reaches the user as error 1002, with the platform's reason
                // appended.
                this.listener.onAdError(this.blockId, 1002, "Ad show failed.because " + msg);
            }

        }

        public void onClosed() {
            if (this.listener != null) {
                this.listener.onAdClose(this.blockId);
            }

        }
    }

    private class LoadReceiver {
        public String blockId;
        public BannerAd.AdLoadListener listener;
        public int maxPlatforms;
        /**
         * loaded and failed are one-way latches, so the user's listener gets at most one load
         * result per registration.
         */
        public boolean loaded = false;
        public boolean failed = false;
        public int failCount = 0;



        public LoadReceiver(String blockId, BannerAd.AdLoadListener listener, int maxPlatforms) {
            this.blockId = blockId;
            this.listener = listener;
            this.maxPlatforms = maxPlatforms;
        }

        public void onPlatformLoaded() {
            if (!this.loaded) {
                this.loaded = true;
                Logger.info(BannerListenerReceiver.TAG, "[blockId = " + this.blockId + "] loadAd successful!");
                if (this.listener != null) {
                    this.listener.onAdLoaded(this.blockId);
                }

            }
        }

        public void onPlatformFailed() {
            // Failures that arrive after a success, or after the final failure was reported, are
            // ignored.
            if (!this.loaded && !this.failed) {
                ++this.failCount;
                // With maxPlatforms 3, two failures and then a success give onAdLoaded, while
                // three failures give one onAdLoadFailed with code 200201. If maxPlatforms is 0 or
                // less, the first failure is already final.
                if (this.failCount >= this.maxPlatforms) {
                    this.failed = true;
                    Logger.warn(BannerListenerReceiver.TAG, "All of platforms loadAd failed [blockId = " + this.blockId + "]");
                    if (this.listener != null) {
                        this.listener.onAdLoadFailed(this.blockId, 200201, "All of platforms loadAd failed.");
                    }

                }
            }
        }
    }
}

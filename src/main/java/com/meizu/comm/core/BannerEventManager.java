/*
 * Singleton that fans out banner ad events to registered BannerListener objects. notifyStatus maps
 * a numeric event code to a name. dispatchEvent then routes codes 10 to 12 to each listener's
 * onLoad and 13 to 16 to onShow, building a new BannerEvent per listener, and drops other codes.
 * The listener set is guarded by its own lock, while notifyStatus and dispatchEvent also lock the
 * manager itself.
 */
package com.meizu.comm.core;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 将 Banner 的加载与展示事件分发给已注册的监听者
 **/
public class BannerEventManager {

    /**
     * The holder class is initialized, and the instance created, only on the first getInstance
     * call.
     */
    private static class InstanceHolder {
        public static BannerEventManager instance = new BannerEventManager();

        public static BannerEventManager getInstance() {
            return instance;
        }
    }

    public static BannerEventManager getInstance() {
        return InstanceHolder.getInstance();
    }


    /**
     * A HashSet, so a listener already present by equals is not added again. The set itself is the
     * lock for every add, remove and dispatch.
     */
    public final Set<BannerListener> listeners = new HashSet<>();

    public void addListener(BannerListener listener) {
        if (listener == null) return;
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Removes every entry equal to listener; a null argument matches nothing because addListener
     * never stores null.
     */
    public void removeListener(BannerListener listener) {
        synchronized (listeners) {
            Iterator<BannerListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equals(listener)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Codes 10 to 16 get a name; any other code keeps the empty name, and dispatchEvent then drops
     * it. For example, code 11 becomes "LOAD_SUCCESSFUL" and reaches each listener's onLoad.
     */
    public synchronized void notifyStatus(String blockId, String platformId, int eventCode) {
        String eventName = "";
        switch (eventCode) {
            case 10:
                eventName = "LOAD_START";
                break;
            case 11:
                eventName = "LOAD_SUCCESSFUL";
                break;
            case 12:
                eventName = "LOAD_FAILED";
                break;
            case 13:
                eventName = "DISPLAY_SUCCESSFUL";
                break;
            case 14:
                eventName = "DISPLAY_FAILED";
                break;
            case 15:
                eventName = "AD_CLICKED";
                break;
            case 16:
                eventName = "DISMISS";
                break;
        }
        dispatchEvent(blockId, platformId, eventCode, eventName);
    }


    public final void notifyLoad(String blockId, String platformId, int eventCode, String eventName) {
        Logger.log("notify banner load: " + blockId + ", " + platformId + ",  " + eventName);
        if (eventName == null) eventName = "";
        // Listeners are called while the set is locked, so add and remove calls from other threads
        // wait until every listener has run.
        synchronized (listeners) {
            for (BannerListener listener : listeners) {
                // Each listener gets its own BannerEvent, so one listener changing the public
                // fields does not affect what the next one sees.
                listener.onLoad(new BannerEvent(blockId, platformId, eventCode, eventName));
            }
        }
    }

    public final void notifyShow(String blockId, String platformId, int eventCode, String eventName) {
        Logger.log("notify banner show: " + blockId + ", " + platformId + ",  " + eventName);
        synchronized (listeners) {
            for (BannerListener listener : listeners) {
                listener.onShow(new BannerEvent(blockId, platformId, eventCode, eventName));
            }
        }
    }


    /**
     * Callers may pass their own name; codes outside 10 to 16 reach no listener.
     */
    public synchronized void dispatchEvent(String blockId, String platformId, int eventCode, String eventName) {
        switch (eventCode) {
            // 10~12 为加载事件，13~16 为展示事件
            case 10:
            case 11:
            case 12:
                notifyLoad(blockId, platformId, eventCode, eventName);
                break;
            case 13:
            case 14:
            case 15:
            case 16:
                notifyShow(blockId, platformId, eventCode, eventName);
                break;
        }
    }


    public interface BannerListener {

        void onLoad(BannerEvent event);

        void onShow(BannerEvent event);
    }

    public static class BannerEvent {
        public String blockId;
        public String platformId;
        public int eventCode;
        public String eventName;

        public BannerEvent(String blockId, String platformId, int eventCode, String eventName) {
            this.blockId = blockId;
            this.platformId = platformId;
            this.eventCode = eventCode;
            this.eventName = eventName;
        }

        public int getEventCode() {
            return eventCode;
        }

        public String getEventName() {
            return eventName;
        }

        public String getBlockId() {
            return blockId;
        }

        public String getPlatformId() {
            return platformId;
        }
    }

}

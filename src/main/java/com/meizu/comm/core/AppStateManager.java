package com.meizu.comm.core;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppStateManager {

    private final static class InstanceHolder {
        public static final AppStateManager INSTANCE = new AppStateManager();

        public static AppStateManager getInstance() {
            return INSTANCE;
        }
    }

    public static AppStateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns true when the request must stop, reporting only the first failed check. The order is
     * blank key, app closed, ad type closed, then position id closed. The callback may be
     * null.
     */
    public static boolean checkState(String appKey, int adType, String posId, ResultCallback<?> callback) {

        if (StringUtils.isBlank(appKey)) {
            if (callback != null) {
                callback.onError(500102, "App Key is null.");
            }
            return true;
        }
        if (AppStateManager.getInstance().isAppClosed()) {
            if (callback != null) {
                callback.onError(5005, "App state is closed.");
            }
            return true;
        }
        if (AppStateManager.getInstance().isAdTypeClosed(adType)) {
            if (callback != null) {
                callback.onError(5006, "Block state is closed.");
            }
            return true;
        }
        // isBlockClosed checks the ad type again, so this step only adds the position id
        // lookup; both paths report code 5006.
        if (AppStateManager.getInstance().isBlockClosed(adType, posId)) {
            if (callback != null) {
                callback.onError(5006, "Block state is closed.");
            }
            return true;
        }
        return false;
    }

    public AtomicBoolean appClosed = new AtomicBoolean(); // false
    public ConcurrentHashMap<String, Boolean> blockedKeys = new ConcurrentHashMap<>();
    public ConcurrentHashMap<Integer, Boolean> blockedAdTypes = new ConcurrentHashMap<>();

    /**
     * Clears the app-closed flag and just the given entries, so other closed blocks stay closed.
     */
    public void reset(int adType, String posId) {
        try {
            // 重置状态
            this.appClosed.set(false);
            this.blockedAdTypes.remove(adType);
            this.blockedKeys.remove(posId);
        } catch (Exception ex) {
            // ignore
        }
    }

    public void closeApp() {
        this.appClosed.set(true);
    }

    public void closeBlock(String posId) {
        this.blockedKeys.put(posId, true);
    }

    public void closeAdType(int adType) {
        this.blockedAdTypes.put(adType, true);
    }

    public boolean isAppClosed() {
        return this.appClosed.get();
    }

    public boolean isAdTypeClosed(int adType) {
        Boolean result = blockedAdTypes.get(adType);
        // An ad type that was never closed has no entry and counts as open.
        return result != null ? result : false;
    }

    public boolean isBlockClosed(int adType, String posId) {
        // if adType closed.
        if (isAdTypeClosed(adType)) {
            return true;
        }
        // if posId closed.
        if (!StringUtils.isBlank(posId)) {
            Boolean result = blockedKeys.get(posId);
            return result != null ? result : false;
        }
        return false;
    }
}

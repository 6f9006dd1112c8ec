/*
 * Throttles showing per placement ID: recordShow bumps a stored show count and stamps the current
 * time, and canShow allows any show below 15 recorded shows, then demands a growing wait since the
 * last show.
 */
package com.meizu.comm.core;

public class ShowFrequencyLimiter {
    /**
     * Required wait in milliseconds for each level, indexed by level.
     */
    public static final long[] LEVEL_DELAYS_MS = {15000, 30000, 60000, 120000, 300000, 600000};
    public static final int LEVEL_COUNT = LEVEL_DELAYS_MS.length;

    public static int computeLevel(String placementId, int showNum) {
        int extraShows = Math.max(showNum - 15, 0);
        // Shows beyond 15 are grouped by 20: showNum 1 to 34 gives level 0, 35 to 54 gives level
        // 1, and zero or less gives -1.
        int level = showNum <= 0 ? -1 : extraShows / 20;
        Logger.debug("#showAd method for placement ID " + placementId + " called num " + showNum + ", level " + level);
        return level;
    }

    public static void recordShow(String placementId) {
        String showNumKey = "__prefix_INVOKE_show_num_" + placementId;
        String lastShowTimeKey = "__prefix_INVOKE_last_show_time_" + placementId;
        int showNum = PreferenceStore.getInstance().getInt(showNumKey) + 1;
        PreferenceStore.getInstance().put(lastShowTimeKey, Long.valueOf(System.currentTimeMillis()), 1800);
        PreferenceStore.getInstance().put(showNumKey, Integer.valueOf(showNum), 18000);
    }

    public static boolean canShow(String placementID) {
        String showNumKey = "__prefix_INVOKE_show_num_" + placementID;
        String lastShowTimeKey = "__prefix_INVOKE_last_show_time_" + placementID;
        int showNum = PreferenceStore.getInstance().getInt(showNumKey);
        if (showNum < 15) {
            return true;
        }
        long sinceLastShow = System.currentTimeMillis() - PreferenceStore.getInstance().getLong(lastShowTimeKey);
        int level = computeLevel(placementID, showNum);
        // Levels past the table reuse its last delay: showNum 200 gives level 9, clamped to 5, so
        // more than 600000 ms must have passed.
        if (level >= LEVEL_COUNT) {
            level = LEVEL_COUNT - 1;
        }
        return level < 0 || sinceLastShow > LEVEL_DELAYS_MS[level % LEVEL_COUNT];
    }
}

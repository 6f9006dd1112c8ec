// Stand-in for the bundled Mintegral download code (not vendor code): only the members the project calls.
package com.mintegral.msdk.base.download.util;

public final class ProgressCalculator {
    private ProgressCalculator() {
    }

    /** 0-100; 0 while the total is unknown (0 or -1). */
    public static int calculatePercent(long total, long downloaded) {
        if (total <= 0L) {
            return 0;
        }
        return (int) Math.min(100L, downloaded * 100L / total);
    }
}

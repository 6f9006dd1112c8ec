/*
 * Orders PlatformConfig entries by ascending priority. Nulls, equal objects and equal priorities
 * compare as 0.
 */
package com.meizu.comm.core;

import java.util.Comparator;

public class ItemComparator implements Comparator<PlatformConfig> {

    @Override
    public int compare(PlatformConfig o1, PlatformConfig o2) {
        // 比较相同时，返回0
        if (o1 == null || o2 == null || o1.equals(o2) || o1.getPriority() == o2.getPriority()) {
            return 0;
        }
        // 优先级大的需要后者
        return (o1.getPriority() > o2.getPriority()) ? 1 : -1;
    }
}

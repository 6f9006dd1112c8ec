/*
 * Keeps returned byte buffers for reuse within a byte budget, tracking each one in two lists.
 * lruList holds them in return order for eviction, and sortedBySize holds them by ascending length
 * for lookup.
 */
package com.meizu.comm.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ByteArrayPool {
    /**
     * The buffer pool, arranged both by last use and by buffer size
     */
    public final List<byte[]> lruList = new ArrayList<byte[]>();
    public final List<byte[]> sortedBySize = new ArrayList<byte[]>(64);

    /**
     * The total size of the buffers in the pool
     */
    public int currentSize = 0;
    /**
     * The maximum aggregate size of the buffers in the pool
     */
    public final int maxSize;
    /**
     * A reusable comparator
     */
    public static final Comparator<byte[]> BYTE_ARRAY_COMPARATOR = new ByteArrayLengthComparator();

    public ByteArrayPool(int maxSize) {
        this.maxSize = maxSize;
    }

    public final synchronized void trimToSize() {
        // Evicts from the front of lruList, the longest-held buffer, until the total fits. For
        // example, with maxSize 4096, 3000 bytes held and a returned 2048, the total is 5048, so
        // the oldest buffers are dropped until at most 4096 remain.
        while (currentSize > maxSize) {
            byte[] oldest = lruList.remove(0);
            sortedBySize.remove(oldest);
            currentSize -= oldest.length;
        }
    }

    public synchronized void returnBuf(byte[] buf) {
        if (buf == null || buf.length > maxSize) {
            return;
        }

        lruList.add(buf);

        // A negative result encodes the insertion point as -(point)-1. Undoing that keeps
        // sortedBySize ascending.
        int pos = Collections.binarySearch(sortedBySize, buf, BYTE_ARRAY_COMPARATOR);
        if (pos < 0) {
            pos = -pos - 1;
        }
        sortedBySize.add(pos, buf);

        currentSize += buf.length;
        trimToSize();
    }


    public synchronized byte[] getBuf(int len) {
        int pos = 0;
        while (pos < sortedBySize.size()) {
            byte[] buf = sortedBySize.get(pos);
            // The first fit in ascending order is the smallest adequate buffer, which can be
            // longer than len. With 512 and 1024 pooled, getBuf(600) returns the 1024 one. With no
            // fit, a new array of exactly len is made.
            if (buf.length >= len) {
                currentSize -= buf.length;
                sortedBySize.remove(pos);
                lruList.remove(buf);
                return buf;
            }
            ++pos;
        }
        return new byte[len];
    }
}

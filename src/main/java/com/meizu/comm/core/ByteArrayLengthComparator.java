/*
 * Orders byte arrays by ascending length. Lengths are non-negative, so the subtraction cannot
 * overflow.
 */
package com.meizu.comm.core;

import java.util.Comparator;

public final class ByteArrayLengthComparator implements Comparator<byte[]> {
    @Override
    public int compare(byte[] lhs, byte[] rhs) {
        return lhs.length - rhs.length;
    }
}

package com.meizu.comm.core;

import java.util.Arrays;

/**
 * An ad event with its data. Codes: 1 loaded, 2 failed, 3 rendered, 4 shown, 5 clicked, 6 closed,
 * -1 error.
 */
public class AdEvent {
    private final int type;
    private final Object[] data;

    public AdEvent(int type, Object... data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    /**
     * Same value as getType.
     */
    public int getCode() {
        return type;
    }

    public Object[] getData() {
        return data;
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null data array as "null".
        return "AdEvent{type=" + type + ", data=" + Arrays.toString(data) + "}";
    }
}

package com.meizu.comm.core;

/** An HTTP header: one name and one value. */
public final class Header {
    /**
     * The same name may appear in several Header objects, one per value.
     */
    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }
}

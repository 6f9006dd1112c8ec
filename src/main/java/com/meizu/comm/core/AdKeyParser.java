/*
 * Adds nothing to PlatformIdParser; it only hands the id to the parent constructor.
 */
package com.meizu.comm.core;

public class AdKeyParser extends PlatformIdParser {

    public AdKeyParser(String id) {
        super(id);
    }
}

package com.meizu.comm.core;

/**
 * Names a platform by its id ahead of the static table of {@link AdConfigResponse}. No names are
 * known beyond that table, so it answers null and the table decides.
 */
public class PlatformNameResolver {
    public static final PlatformNameResolver INSTANCE = new PlatformNameResolver();

    public static PlatformNameResolver getInstance() {
        return INSTANCE;
    }

    /**
     * Always null, whatever the id, so the static table alone decides the name.
     */
    public String resolve(String platformId) {
        return null;
    }
}

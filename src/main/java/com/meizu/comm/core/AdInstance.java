package com.meizu.comm.core;

/**
 * A platform's ad object as the registries and agencies keep it.
 */
public interface AdInstance {
    /**
     * May be null when no config is set, as in AbstractAdAdapter.
     */
    String getId();

    boolean isSupported();

    boolean isAvailable();

    void setConfig(PlatformConfig config);

    void setShown(boolean shown);

    void setPreloaded(boolean preloaded);
}

package com.meizu.comm.core;

import androidx.annotation.Nullable;

/**
 * Provides string values.
 */
public interface ValueProvider {
    /**
     * Get the value for the given name, may return null.
     *
     * @param valueName the name to look up.
     * @return *Nullable*, the value.
     */
    @Nullable
    String getValue(String valueName);
}

package com.meizu.comm.core;

/**
 * Exception that carries the load callback so the catcher can report the failure through it.
 */
public class SdkLoadException extends AdException {
    public SdkLoadException(AdLoadCallback3 callback) {
        super(callback);
    }
}

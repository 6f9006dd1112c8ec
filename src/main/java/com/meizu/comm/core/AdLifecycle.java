/*
 * Declares a single no-argument onDestroy callback.
 */
package com.meizu.comm.core;

public interface AdLifecycle {
    void onDestroy();
}

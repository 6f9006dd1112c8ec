/*
 * Declares a single resume hook for objects that react when resumed.
 */
package com.meizu.comm.core;

public interface ResumeAware {
    void onResume();
}

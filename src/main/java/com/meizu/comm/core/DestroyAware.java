/*
 * One-method interface for objects that release their resources when destroyed.
 */
package com.meizu.comm.core;

public interface DestroyAware {
    void onDestroy();
}

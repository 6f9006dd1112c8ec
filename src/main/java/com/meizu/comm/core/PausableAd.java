/*
 * Declares the pause and resume hooks that an ad implements.
 */
package com.meizu.comm.core;

public interface PausableAd {
    void onPause();

    void onResume();
}

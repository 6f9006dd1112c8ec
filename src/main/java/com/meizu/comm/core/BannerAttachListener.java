package com.meizu.comm.core;

/**
 * Window attach and detach notices of a {@link BannerAdContainer}.
 */
public interface BannerAttachListener {
    /**
     * Moving a container between parents, as BannerShowTask does, can bring a detach and then an
     * attach.
     */
    void onAttachToWindow();

    void onDetachFromWindow();
}

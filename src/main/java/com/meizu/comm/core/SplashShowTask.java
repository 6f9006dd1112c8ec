/*
 * A runnable that SigmobSplashAd.show posts to the main-thread handler, which calls showAd with
 * the given container on the owner's stored splash ad.
 */
package com.meizu.comm.core;

import android.view.ViewGroup;

public class SplashShowTask implements Runnable {
	public final SigmobSplashAd owner;
	public final ViewGroup container;

	public SplashShowTask(SigmobSplashAd owner, ViewGroup container) {
		this.owner = owner;
		this.container = container;
	}

	@Override
	public void run() {
		SigmobSplashAd.getSplashAd(this.owner).showAd(this.container);
	}
}

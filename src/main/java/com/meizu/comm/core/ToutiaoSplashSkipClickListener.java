/*
 * Click handler for the skip view: each tap reads the owning splash adapter's skip listener
 * through the binder and calls onAdSkip, or does nothing while no listener is set.
 */
package com.meizu.comm.core;

import android.view.View;

public class ToutiaoSplashSkipClickListener implements View.OnClickListener {
	public final ToutiaoSplashSkipBinder binder;

	public ToutiaoSplashSkipClickListener(ToutiaoSplashSkipBinder binder) {
		this.binder = binder;
	}


	@Override
	public void onClick(View v) {
		if (ToutiaoSplashAdapter.getSkipListener(binder.owner) != null) {
			ToutiaoSplashAdapter.getSkipListener(binder.owner).onAdSkip();
		}
	}
}

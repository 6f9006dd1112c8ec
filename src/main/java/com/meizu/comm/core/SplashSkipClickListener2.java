package com.meizu.comm.core;

import android.view.View;

/**
 * Forwards a splash skip button click to the owner's skip listener, if one is set.
 */
public class SplashSkipClickListener2 implements View.OnClickListener {
	public final ViewClickBinder2 container;

	public SplashSkipClickListener2(ViewClickBinder2 container) {
		this.container = container;
	}


	@Override
	public void onClick(View v) {
		// Without a listener the click is ignored.
		if (SplashSkipAccessor.getSkipListener(container.owner) != null) {
			SplashSkipAccessor.getSkipListener(container.owner).onAdSkip();
		}
	}
}

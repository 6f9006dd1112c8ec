package com.meizu.comm.core;

import android.view.View;

/**
 * Forwards a splash skip button click to the owner's skip listener, if one is set.
 */
public class SplashSkipClickListener2 implements View.OnClickListener {
	public final ViewClickBinder2 binder;

	public SplashSkipClickListener2(ViewClickBinder2 binder) {
		this.binder = binder;
	}


	@Override
	public void onClick(View v) {
		// Without a listener the click is ignored.
		if (SplashSkipAccessor.getSkipListener(binder.owner) != null) {
			SplashSkipAccessor.getSkipListener(binder.owner).onAdSkip();
		}
	}
}

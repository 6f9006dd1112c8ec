package com.meizu.comm.core;

import android.view.View;

public class MintegralCloseListener implements CloseListener {
	public final MintegralNativeAdInstance owner;

	/**
	 * owner is read by ExpressCloseTask for its listeners.
	 */
	public MintegralCloseListener(MintegralNativeAdInstance owner) {
		this.owner = owner;
	}

	@Override
	public void onClose(final View view) {
		Logger.debug("[Mintegral] express native ad #onClose");
		// The close work is posted to the main looper via BackgroundExecutor.
		BackgroundExecutor.execute(new ExpressCloseTask(this, view));
	}
}

package com.meizu.comm.core;

import android.view.View;
import android.view.ViewGroup;

/**
 * Runs on the main looper (BackgroundExecutor posts there); closes the Mintegral express ad view
 * and notifies listeners.
 */
public class ExpressCloseTask implements Runnable {
	public final MintegralCloseListener owner;
	public final View view;

	public ExpressCloseTask(MintegralCloseListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		try {
			// Remove the view from its parent
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// Listeners are told even when removing the view failed; event 6 follows onAdClosed.
		if (MintegralNativeAdInstance.getInteractionListener(owner.owner) != null) {
			MintegralNativeAdInstance.getInteractionListener(owner.owner).onAdClosed();
		}
		if (MintegralNativeAdInstance.getEventListener(owner.owner) != null) {
			MintegralNativeAdInstance.getEventListener(owner.owner).onEvent(new AdEvent(6));
		}
	}
}

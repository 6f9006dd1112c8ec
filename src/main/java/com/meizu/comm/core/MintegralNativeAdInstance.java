/*
 * Wraps one Mintegral campaign as an express native ad. The constructor picks a template view from
 * the campaign info's template id and attaches render and close listeners to it. render registers
 * that view with the adapter and binds the campaign data, and destroy unregisters and releases it.
 * The static getters let the close path reach this instance's listeners.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.meizu.ads.nativead2.ExpressNativeAd;
import com.mintegral.msdk.out.Campaign;

public class MintegralNativeAdInstance implements ExpressNativeAd {

	public final String tag;
	public final MintegralExpressNativeAdAdapter adapter;
	public final Campaign campaign;
	public final AdEventListener eventListener;
	/**
	 * The listener that is told about render failures and closing
	 */
	public NativeAdInteractionListener interactionListener;
	public Activity activity;
	public NativeAdRenderer<Campaign> adView;
	/**
	 * Campaign Type
	 */
	public final int campaignType;
	/**
	 * Template id parsed from the campaign info
	 */
	public int templateId;
	public boolean impressionReported = false;

	public MintegralNativeAdInstance(MintegralExpressNativeAdAdapter adapter, Campaign campaign, AdEventListener eventListener) {
		tag = "ExpressMintegralNativeAdInstance#" + (campaign != null ? campaign.getId() : null);
		this.adapter = adapter;
		this.campaign = campaign;
		this.eventListener = eventListener;
		this.activity = adapter.getActivity();
		// campaign must not be null here because its type is read directly, and adapter must not
		// be null because its activity is read above.
		this.campaignType = this.campaign.getType();
		initView(adapter);
	}

	public final void initView(MintegralExpressNativeAdAdapter adapter) {
		if (adapter.getCampaignInfo() != null) {
			String templateIdStr = adapter.getCampaignInfo().getTemplateId();
			// Empty or non-numeric ids leave templateId at 0, which is passed to the factory as is.
			if (!TextUtils.isEmpty(templateIdStr) && TextUtils.isDigitsOnly(templateIdStr)) {
				// For "7" this gives 7. isDigitsOnly rejects signs, so "-7" leaves templateId at
				// 0.
				templateId = Integer.valueOf(templateIdStr);
			}
		}

		// This uses the activity the constructor set just before calling initView, so that
		// assignment must stay ahead of the call.
		adView = NativeAdViewFactory.create(activity, templateId);
		adView.setOnRenderListener(new RenderListenerAdapter(this));
		// The close listener removes the view and notifies listeners on the main looper.
		adView.setOnCloseListener(new MintegralCloseListener(this));
	}

	@Override
	public void destroy() {
		// adView is cleared after destroy, so a second destroy skips the unregister step, but the
		// adapter's onDestroy still runs each time.
		if (adView != null) {
			if (adapter != null) {
				adapter.unregisterView(adView.getView(), campaign);
			}
			adView.destroy();
			adView = null;
		}

		if (adapter != null) {
			adapter.onDestroy(campaign);
		}
		this.activity = null;
	}

	@Override
	public View getMediaView() {
		// adView is null after destroy, so this and render must be called before destroy.
		return adView.getView();
	}

	@Override
	public void render() {
		try {
			// Data is bound only after registration succeeds. A false result or any throwable
			// instead reports code 600103 to the interaction listener, if one is set.
			boolean result = adapter.registerView(adView.getView(), adView.getClickableViewList(), campaign);
			if (result) {
				//设置模板数据
				adView.bindData(campaign);

				// The flag makes repeated render calls send AdEvent(3) at most once per instance.
				if (!impressionReported) {
					impressionReported = true;
					if (eventListener != null) {
						eventListener.onEvent(new AdEvent(3));
					}
				}
			} else {
				final String errorMsg = "[Mintegral] express native ad render fail: register view failed";
				Logger.error(tag, errorMsg);
				if (interactionListener != null) {
					interactionListener.onRenderFail(600103, "[Mintegral] Express native view register view fail.");
				}
			}
		} catch (Throwable e) {
			final String errorMsg = "[Mintegral] express native ad render fail: " + e;
			Logger.error(tag, errorMsg);
			if (interactionListener != null) {
				interactionListener.onRenderFail(600103, "[Mintegral] Express native view register view fail.");
			}
		}
	}

	@Override
	public void setInteractionListener(NativeAdInteractionListener adInteractionListener) {
		this.interactionListener = adInteractionListener;
		// The adapter's SDK listener finds it by campaign for show and click.
		if (adapter != null) {
			adapter.addInteractionListener(campaign, adInteractionListener);
		}
	}

	public static ExpressNativeAd.NativeAdInteractionListener getInteractionListener(MintegralNativeAdInstance owner) {
		return owner.interactionListener;
	}

	public static AdEventListener getEventListener(MintegralNativeAdInstance owner) {
		return owner.eventListener;
	}
}

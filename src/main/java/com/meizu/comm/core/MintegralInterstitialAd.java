/*
 * Loads and shows a Mintegral interstitial for one block. preload stores the listener and ids,
 * validates the inputs, reports event "03", sets status 1 and hands SDK initialization to a task
 * on the UI thread. show posts a show task the same way. createHandler builds the SDK handler with
 * the unit id and a listener bound to this adapter. Static accessors expose the fields to other
 * classes in the package.
 */
package com.meizu.comm.core;

import android.app.Activity;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.out.MTGInterstitialHandler;

import java.util.HashMap;

public class MintegralInterstitialAd extends AbstractAdAdapter
{

    public static final String TAG = Constants.PREFIX + MintegralInterstitialAd.class.getSimpleName();
    public MTGInterstitialHandler handler = null;
    public InterstitialAdapterListener listener;
    public String unitId = "";
    public String ourBlockId = "";

    public final void createHandler(Activity activity)
    {
        // Each call builds a new handler, replacing any earlier one, and sends the placement id
        // empty.
        HashMap<String, Object> adParams = new HashMap<>();
        adParams.put("unit_id", unitId);
        adParams.put(MIntegralConstans.PLACEMENT_ID, "");
        handler = new MTGInterstitialHandler(activity, adParams);
        handler.setInterstitialListener(new MintegralInterstitialListener(this));
    }

    @Override
    public void preload(Activity activity, String appKey, String thirdPartyPosId, String appSecret, String ourBlockId,
                        InterstitialAdapterListener listener)
    {
        Logger.debug(TAG, "preload Mintegral : [appKey=" + appKey + ",blockId=" + thirdPartyPosId + ",ourBlockId=" + ourBlockId + "]");
        this.listener = listener;
        this.ourBlockId = ourBlockId;
        // The thirdPartyPosId argument is stored as the unit id, which createHandler later passes
        // under "unit_id".
        this.unitId = thirdPartyPosId;
        // Checks run in order and stop at the first one that fails; then no event is reported and
        // the status stays as it was. The first check passes this.ourBlockId as both the block id
        // and the value checked.
        if (isInvalidParam(this.listener, this.ourBlockId, 2, this.ourBlockId) ||
            isInvalidParam(this.listener, this.ourBlockId, 4, appSecret) ||
            isInvalidParam(this.listener, this.ourBlockId, 1, appKey) ||
            isInvalidParam(this.listener, this.ourBlockId, 3, thirdPartyPosId) ||
            isInvalidActivity(this.listener, this.ourBlockId, activity))
        {
            return;
        }

        reportEvent("03");
        // Status 1 is set before the init task is posted, so it holds while initialization runs on
        // the UI thread.
        status = 1;
        activity.runOnUiThread(new MintegralInterstitialInitTask(this, activity, appKey, appSecret));
    }

    @Override
    public void show(Activity activity, String blockId, String ourBlockId)
    {

        Logger.debug(TAG, "Mintegral showAd: " + ourBlockId);
        // An empty ourBlockId is reported to the listener and nothing is shown.
        if (isInvalidParam(listener, this.ourBlockId, 2, ourBlockId)) {
            return;
        }
        // The field changes only after the argument passes the check above.
        this.ourBlockId = ourBlockId;
        activity.runOnUiThread(new InterstitialShowTask(this));
    }

    public final void reportEvent(String event)
    {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder().setStatus(event)
                                                             .setPlatform(getConfig().getThirdBlockId())
                                                             .setSdkId(getConfig().getAdType())
                                                             .setSdkVersion("10.9.02");
        // Events "03" and "04" go out with an empty block id; any other event, such as "05",
        // carries the stored ourBlockId.
        builder.setBlockId(event.equals("03") || event.equals("04") ? "" : ourBlockId);
        EventReporter.getInstance().reportAsInterstitial(builder);
    }

    @Override
    public boolean isAvailable()
    {
        return MintegralSdkHelper.isSdkAvailable();
    }

    public static String getTag()
    {
        return TAG;
    }

    public static InterstitialAdapterListener getListener(MintegralInterstitialAd ad)
    {
        return ad.listener;
    }

    public static String getOurBlockId(MintegralInterstitialAd ad)
    {
        return ad.ourBlockId;
    }

    public static MTGInterstitialHandler getHandler(MintegralInterstitialAd ad)
    {
        return ad.handler;
    }

    public static void initHandler(MintegralInterstitialAd ad, Activity activity)
    {
        ad.createHandler(activity);
    }

    public static void reportEvent(MintegralInterstitialAd ad, String event)
    {
        ad.reportEvent(event);
    }

}

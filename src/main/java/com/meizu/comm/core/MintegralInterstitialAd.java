package com.meizu.comm.core;

import android.app.Activity;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.out.MTGInterstitialHandler;

import java.util.HashMap;

public class MintegralInterstitialAd extends AbstractAdAdapter
{

    public static final String TAG = Constants.PREFIX + MintegralInterstitialAd.class.getSimpleName();
    public MTGInterstitialHandler handler = null;
    public MintegralListener listener;
    public String unitId = "";
    public String ourBlockId = "";

    public final void createHandler(Activity activity)
    {
        HashMap<String, Object> adParams = new HashMap<>();
        adParams.put("unit_id", unitId);
        // The placement id is always passed as an empty string.
        adParams.put(MIntegralConstans.PLACEMENT_ID, "");
        handler = new MTGInterstitialHandler(activity, adParams);
        handler.setInterstitialListener(new InterstitialAdListener2(this));
    }

    @Override
    public void preload(Activity activity, String appKey, String appId, String blockId, String ourBlockId,
                        MintegralListener listener)
    {
        Logger.debug(TAG, "preload Mintegral : [appKey=" + appKey + ",blockId=" + appId + ",ourBlockId=" + ourBlockId + "]");
        this.listener = listener;
        this.ourBlockId = ourBlockId;
        // The appId argument is stored as the unit id, which createHandler later passes under
        // "unit_id".
        this.unitId = appId;
        // Checks run in order and stop at the first empty value or bad activity, so only one
        // failure is reported; on any failure nothing is loaded and loadState keeps its previous
        // value.
        if (isParamEmpty(this.listener, this.ourBlockId, 2, this.ourBlockId) ||
            isParamEmpty(this.listener, this.ourBlockId, 4, blockId) ||
            isParamEmpty(this.listener, this.ourBlockId, 1, appKey) ||
            isParamEmpty(this.listener, this.ourBlockId, 3, appId) ||
            isActivityInvalid(this.listener, this.ourBlockId, activity))
        {
            return;
        }

        reportEvent("03");
        loadState = 1;
        // Loading is handed to the UI thread; loadState is set to 1 before the task runs.
        activity.runOnUiThread(new PreloadTask2(this, activity, appKey, blockId));
    }

    @Override
    public void showAd(Activity activity, String blockId, String ourBlockId)
    {

        Logger.debug(TAG, "Mintegral showAd: " + ourBlockId);
        // The result is ignored, so showing goes ahead even when ourBlockId is empty; the check
        // only runs the listener side effect of isParamEmpty.
        isParamEmpty(listener, this.ourBlockId, 2, ourBlockId);
        this.ourBlockId = ourBlockId;
        activity.runOnUiThread(new MintegralShowTask(this));
    }

    public final void reportEvent(String status)
    {
        EventReportBuilder builder = new EventReportBuilder().setStatus(status)
                                                             .setPlatform(getConfig().getThirdBlockId())
                                                             .setSdkId(getConfig().getAdType())
                                                             .setSdkVersion("10.9.02");
        // Status "03" and "04" events are sent with an empty block id; every other status carries
        // ourBlockId.
        builder.setBlockId(status.equals("03") || status.equals("04") ? "" : ourBlockId);
        EventReporter.getInstance().report(builder);
    }

    @Override
    public boolean isAvailable()
    {
        return AdSdkLoader.isSdkAvailable();
    }

}

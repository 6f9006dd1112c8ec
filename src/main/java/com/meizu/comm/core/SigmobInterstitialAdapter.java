/*
 * preload records the listener and our block id, validates its inputs, then reports an event,
 * moves status to 1 and posts a SigmobInterstitialLoadTask; show records the block id and posts a
 * SigmobInterstitialShowTask. The inner SigmobAdListener receives the SDK's callbacks, moving
 * status to 3 on load success, 4 on close and 5 on any load, preload or play error, and reporting
 * events through reportEvent. preload must come first, since within this class only preload sets
 * callback; before that, every callback-guarded notification is skipped.
 */
package com.meizu.comm.core;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;

/**
 * Adapts the Sigmob interstitial SDK to the shared adapter contract: forwards SDK callbacks to the
 * InterstitialAdapterListener under ourBlockId and keeps status in step with them.
 */
public class SigmobInterstitialAdapter extends AbstractAdAdapter
{
    /**
     * An inner instance class, so each callback reads the enclosing adapter's callback and
     * ourBlockId at the moment it fires, not when the listener was created.
     */
    class SigmobAdListener implements WindInterstitialAdListener
    {
        @Override
        public void onInterstitialAdClicked(String placementId)
        {
            Logger.debug(TAG, "SigMob: video interstitial ad clicked.");
            // Click, play-start and close events go out through reportEvent with ourBlockId
            // attached, because only "03" and "04" are sent with a blank block id.
            SigmobInterstitialAdapter.this.reportEvent("06");
            if (callback != null) {
                callback.onAdClick(ourBlockId);
            }
        }
    
        @Override
        public void onInterstitialAdClosed(String placementId)
        {
            Logger.info(TAG, new StringBuilder().append("SigMob: video interstitial ad closed: ").append(placementId).toString());
            // Closing moves status to 4 rather than back to a loaded state, so a closed ad
            // cannot be shown again without a fresh preload.
            status = 4;
            SigmobInterstitialAdapter.this.reportEvent("07");
            if (callback != null) {
                // status is already 4 when onAdClose runs, so anything reading status from inside
                // the callback sees the closed state.
                callback.onAdClose(ourBlockId);
            }
        }
    
        @Override
        public void onInterstitialAdLoadError(WindAdError error, String placementId)
        {
            Logger.error(TAG, new StringBuilder().append("SigMob: video interstitial ad load error: ").append(error.toString()).toString());
            // Load errors set status to 5 and report code 2002, the same code used for preload
            // failure.
            status = 5;
            if (callback != null) {
                callback.onAdFailed(ourBlockId, 2002, error.toString());
            }
        }
    
        @Override
        public void onInterstitialAdLoadSuccess(String placementId)
        {
            Logger.info(TAG, "SigMob: video interstitial ad load success.");
            // Only this callback sets status to 3 and reports event "04".
            status = 3;
            SigmobInterstitialAdapter.this.reportEvent("04");
            if (callback != null) {
                callback.onCacheReady(ourBlockId);
            }
        }
    
        @Override
        public void onInterstitialAdPlayEnd(String placementId)
        {
            // Only logs; status keeps its value until a close or error callback changes it.
            Logger.debug(TAG, new StringBuilder().append("SigMob: video interstitial ad play end: ").append(placementId).toString());
        }
    
        @Override
        public void onInterstitialAdPlayError(WindAdError error, String placementId)
        {
            Logger.error(TAG, new StringBuilder().append("SigMob: video interstitial ad play error: ").append(error.toString()).toString());
            // Play errors report show failure 1002, the same code show uses when scheduling fails.
            status = 5;
            if (callback != null) {
                callback.onAdFailed(ourBlockId, 1002, error.toString());
            }
        }
    
        @Override
        public void onInterstitialAdPlayStart(String placementId)
        {
            Logger.info(TAG, "SigMob: video interstitial ad play start.");
            SigmobInterstitialAdapter.this.reportEvent("05");
            if (callback != null) {
                // Reports the show under ourBlockId with the platform name "Sigmob".
                callback.onAdShow(ourBlockId, "Sigmob");
            }
        }
    
        @Override
        public void onInterstitialAdPreLoadFail(String placementId)
        {
            Logger.error(TAG, new StringBuilder().append("SigMob: video interstitial ad preload failed: ").append(placementId).toString());
            status = 5;
            if (callback != null) {
                // The message is "TP-Error: " followed by the SDK's placement id, for example
                // "TP-Error: abc" for placement abc.
                callback.onAdFailed(ourBlockId, 2002, new StringBuilder().append("TP-Error: ").append(placementId).toString());
            }
        }
    
        @Override
        public void onInterstitialAdPreLoadSuccess(String placementId)
        {
            // Only logs; the ready state and the "04" event come from onInterstitialAdLoadSuccess.
            Logger.debug(TAG, new StringBuilder().append("SigMob: video interstitial ad preload success: ").append(placementId).toString());
        }
    }
    
    public static final String TAG = new StringBuilder().append(Constants.TAG_PREFIX).append("SigmobInterstitial").toString();
    /**
     * Sigmob position id, copied from preload's thirdPartyPosId once validation passes.
     */
    public String blockId = "";
    public InterstitialAdapterListener callback;
    public WindInterstitialAdRequest adRequest;
    public WindInterstitialAd interstitialAd;
    public SigmobAdListener adListener;
    public final String platformName = "Sigmob";
    /**
     * Overwritten by both preload and show; every listener callback and reportEvent uses whichever
     * value was stored last.
     */
    public String ourBlockId = "";
    public final String sdkVersion = "3.0.1";
    
    /**
     * Static helpers that read or replace one field of the given adapter, or forward to
     * reportEvent; each setter returns the value it stored, so a caller can assign and use it in
     * one expression.
     */
    public static SigmobAdListener setAdListener(SigmobInterstitialAdapter adapter, SigmobAdListener listener)
    {
        adapter.adListener = listener;
        return listener;
    }
    
    public static WindInterstitialAd getInterstitialAd(SigmobInterstitialAdapter adapter)
    {
        return adapter.interstitialAd;
    }
    
    public static WindInterstitialAd setInterstitialAd(SigmobInterstitialAdapter adapter, WindInterstitialAd ad)
    {
        adapter.interstitialAd = ad;
        return ad;
    }
    
    public static WindInterstitialAdRequest setAdRequest(SigmobInterstitialAdapter adapter, WindInterstitialAdRequest request)
    {
        adapter.adRequest = request;
        return request;
    }
    
    public static void dispatchEvent(SigmobInterstitialAdapter adapter, String event)
    {
        adapter.reportEvent(event);
    }
    
    public static SigmobAdListener getAdListener(SigmobInterstitialAdapter adapter)
    {
        return adapter.adListener;
    }
    
    public static WindInterstitialAdRequest getAdRequest(SigmobInterstitialAdapter adapter)
    {
        return adapter.adRequest;
    }
    
    public static String getBlockId(SigmobInterstitialAdapter adapter)
    {
        return adapter.blockId;
    }
    
    public static InterstitialAdapterListener getCallback(SigmobInterstitialAdapter adapter)
    {
        return adapter.callback;
    }
    
    public static String getTag()
    {
        return TAG;
    }
    
    public static String getOurBlockId(SigmobInterstitialAdapter adapter)
    {
        return adapter.ourBlockId;
    }
    
    public final void reportEvent(String event)
    {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder().setEvent(event).setAppId(getConfig().getAppId()).setChannel(getConfig().getChannel()).setSdkVersion("3.0.1");
        String reportBlockId;
        // For example, reportEvent("03") in preload sends an empty block id, while "07" on close
        // sends ourBlockId.
        if ((!"03".equals(event)) && (!"04".equals(event))) {
          reportBlockId = ourBlockId;
        } else {
          reportBlockId = "";
        }
        builder.setBlockId(reportBlockId);
        EventReporter.getInstance().reportSigmobEvent(builder);
    }
    
    @Override
    public boolean isAvailable()
    {
        // Availability depends only on SigmobSdkManager, not on whether an ad has been loaded.
        return SigmobSdkManager.isSdkAvailable();
    }
    
    @Override
    public void preload(Activity activity, String appKey, String thirdPartyPosId, String appSecret, String ourBlockId, InterstitialAdapterListener listener)
    {
        // appSecret is left out of the log line.
        Logger.info(TAG, new StringBuilder().append("preload Sigmob : [appKey=").append(appKey).append(",blockId=").append(thirdPartyPosId).append(",ourBlockId=").append(ourBlockId).append(
            "]").toString());
        // Stored before validation, so the validation helpers are handed the new listener and id
        // and can report failures to them.
        callback = listener;
        this.ourBlockId = ourBlockId;
        // The checks run in order (our block id, app key, Sigmob block id, activity), and the
        // first failing one ends the preload; appSecret is never checked.
        if ((!isInvalidParam(callback, this.ourBlockId, 2, this.ourBlockId)) && (!isInvalidParam(callback, this.ourBlockId, 1, appKey)) && (!isInvalidParam(callback, this.ourBlockId, 3, thirdPartyPosId)) && (!isInvalidActivity(callback, this.ourBlockId, activity)))
        {
            callback = listener;
            blockId = thirdPartyPosId;
            reportEvent("03");
            // status goes to 1 before the load task runs, so any status read after this point
            // sees a load in progress.
            status = 1;
            // The load task gets appSecret and appKey but not the position id, which is in
            // blockId, stored just above.
            activity.runOnUiThread(new SigmobInterstitialLoadTask(this, activity, appSecret, appKey));
        }
    }
    
    @Override
    public void show(Activity activity, String thirdPartyPosId, String ourBlockId)
    {
        Logger.info(TAG, new StringBuilder().append("Sigmob show: ").append(ourBlockId).toString());
        // Stored before posting so that callbacks from this show, and the catch below, use the new
        // id.
        this.ourBlockId = ourBlockId;
        try
        {
            // runOnUiThread runs the task at once when show is called on the UI thread, so
            // exceptions the task throws then reach the catch below; when called from another
            // thread the task is queued, and its exceptions are not caught here.
            activity.runOnUiThread(new SigmobInterstitialShowTask(this, thirdPartyPosId, activity));
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.warn(TAG, "Unknown error : WindFullScreenVideoAd is null or status code != STATUS_CODE_READY");
            // Sets status 5 and reports 1002 under the ourBlockId parameter, which matches the
            // field because it was assigned just above.
            status = 5;
            if (callback != null) {
                callback.onAdFailed(ourBlockId, 1002, "Unknown error!");
            }
        }
    }
}

package com.meizu.comm.core;

import android.app.Activity;
import android.text.TextUtils;

import com.mintegral.msdk.out.MTGRewardVideoHandler;

/**
 * Mintegral rewarded-video adapter: it checks the preload parameters, schedules the load on the UI
 * thread, and shows the ad only when it is ready.
 */
public class MintegralRewardVideoAdapter extends AdProvider
{
    public static final String TAG = new StringBuilder().append(Constants.TAG_PREFIX).append(MintegralRewardVideoAdapter.class.getSimpleName()).toString();
    public String ourBlockId = "";
    public MTGRewardVideoHandler rewardVideoHandler;
    public AdLoadCallback2 callback;
    
    public static MTGRewardVideoHandler getRewardVideoHandler(MintegralRewardVideoAdapter adapter)
    {
        return adapter.rewardVideoHandler;
    }
    
    public static void initHandler(MintegralRewardVideoAdapter adapter, Activity activity, String appSecret, String blockId)
    {
        adapter.createHandler(activity, appSecret, blockId);
    }
    
    public static void dispatchEvent(MintegralRewardVideoAdapter adapter, String event)
    {
        adapter.reportEvent(event);
    }
    
    public static AdLoadCallback2 getCallback(MintegralRewardVideoAdapter adapter)
    {
        return adapter.callback;
    }
    
    public static String getOurBlockId(MintegralRewardVideoAdapter adapter)
    {
        return adapter.ourBlockId;
    }
    
    public static String getTag()
    {
        return TAG;
    }
    
    /**
     * The handler is created together with its listener, so no SDK callback arrives before the
     * listener is attached.
     */
    public final void createHandler(Activity paramActivity, String paramString1, String paramString2)
    {
        rewardVideoHandler = new MTGRewardVideoHandler(paramActivity, paramString1, paramString2);
        rewardVideoHandler.setRewardVideoListener(new MintegralRewardVideoListener(this));
    }
    
    /**
     * Works like the Sigmob version but stamps "10.9.02". Here the event must be non-null, because
     * it is the receiver of equals.
     */
    public final void reportEvent(String paramString)
    {
        EventReporter.ReportBuilder localReportBuilder = new EventReporter.ReportBuilder().setEvent(paramString).setAppId(getConfig().getAppId()).setChannel(getConfig().getChannel()).setSdkVersion("10.9.02");
        String str;
        if ((!paramString.equals("03")) && (!paramString.equals("04"))) {
          str = ourBlockId;
        } else {
          str = "";
        }
        localReportBuilder.setBlockId(str);
        EventReporter.getInstance().reportMintegralEvent(localReportBuilder);
    }
    
    @Override
    public boolean isAvailable()
    {
        return AdSdkLoader.isSdkAvailable();
    }
    
    @Override
    public void preload(Activity paramActivity, String paramString1, String paramString2, String paramString3, AdLoadCallback2 paramAdLoadCallback2)
    {
        Logger.info(TAG, new StringBuilder().append("preload Mintegral : [appKey=").append(paramString1).append(",blockId=").append(paramString2).append(",appSecret=").append("***").append(
            "]").toString());
        callback = paramAdLoadCallback2;
        // Checks run in order: blockId, appKey, appSecret, then activity. Each failure is reported
        // as 4001 under ourBlockId, which preload never sets, so it holds whatever show last set,
        // or "" at first.
        if (TextUtils.isEmpty(paramString2))
        {
            // Paths with a missing string set state to 5; the null-activity path leaves
            // state unchanged.
            state = 5;
            // The parameter variable is reused to hold the error message; its original value is no
            // longer needed at this point.
            paramString2 = ErrorMessages.missingParam("blockId");
            Logger.error(TAG, paramString2);
            notifyLoadFailed(callback, ourBlockId, 4001, paramString2);
        }
        else if (TextUtils.isEmpty(paramString1))
        {
            state = 5;
            paramString1 = ErrorMessages.missingParam("appKey");
            Logger.error(TAG, paramString1);
            notifyLoadFailed(callback, ourBlockId, 4001, paramString1);
        }
        else if (TextUtils.isEmpty(paramString3))
        {
            state = 5;
            paramString1 = ErrorMessages.missingParam("appSecret");
            Logger.error(TAG, paramString1);
            notifyLoadFailed(callback, ourBlockId, 4001, paramString1);
        }
        else if (paramActivity == null)
        {
            paramString1 = ErrorMessages.missingParam("activity");
            Logger.error(TAG, paramString1);
            notifyLoadFailed(callback, ourBlockId, 4001, paramString1);
        }
        else
        {
            reportEvent("03");
            state = 1;
            // The task receives appSecret and blockId; the app key is validated but not passed on.
            paramActivity.runOnUiThread(new MintegralRewardVideoLoadTask(this, paramActivity, paramString3, paramString2));
        }
    }
    
    @Override
    public void show(Activity paramActivity, String paramString1, String paramString2)
    {
        Logger.info(TAG, new StringBuilder().append("Mintegral showAd: ").append(paramString2).toString());
        ourBlockId = paramString2;
        // All three conditions must hold: status 3 (loaded), a handler, and a handler that reports
        // ready.
        if ((state == 3) && (rewardVideoHandler != null) && (rewardVideoHandler.isReady()))
        {
            // The "1" passed here is handed straight to the SDK as given.
            rewardVideoHandler.show("1");
            return;
        }
        Logger.error(TAG, "No ready but call show()");
        state = 5;
        if (callback != null)
        {
            callback.onAdPlayFailed(ourBlockId);
            // After onShowFailed, the status change 2 is reported to the callback.
            callback.onPlaybackState(2);
        }
    }
}

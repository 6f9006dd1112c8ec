/*
 * Wraps the reward-video handler of the Mintegral SDK behind AdProvider. preload stores the
 * listener, checks blockId, appKey, appSecret and activity in that order, and if all pass it
 * reports an event, sets state to 1 and posts a MintegralRewardVideoLoadTask to the UI thread.
 * show plays only when state is 3 and the handler reports ready; otherwise it sets state to 5 and
 * tells the listener. The static helpers let other classes reach the handler, listener, tag,
 * createHandler and reportEvent through an adapter reference.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.text.TextUtils;

import com.mintegral.msdk.out.MTGRewardVideoHandler;

public class MintegralRewardVideoAdapter extends AdProvider
{
    public static final String TAG = new StringBuilder().append(Constants.TAG_PREFIX).append(MintegralRewardVideoAdapter.class.getSimpleName()).toString();
    /**
     * Block id of the current show: empty until show assigns it, and read by reportEvent and by
     * the failure notifications in preload.
     */
    public String ourBlockId = "";
    public MTGRewardVideoHandler rewardVideoHandler;
    public RewardVideoAdapterListener callback;
    
    public static MTGRewardVideoHandler getRewardVideoHandler(MintegralRewardVideoAdapter adapter)
    {
        return adapter.rewardVideoHandler;
    }
    
    /**
     * Passes appSecret on as createHandler's placementId and blockId as its unitId.
     */
    public static void initHandler(MintegralRewardVideoAdapter adapter, Activity activity, String appSecret, String blockId)
    {
        adapter.createHandler(activity, appSecret, blockId);
    }
    
    public static void dispatchEvent(MintegralRewardVideoAdapter adapter, String event)
    {
        adapter.reportEvent(event);
    }
    
    public static RewardVideoAdapterListener getCallback(MintegralRewardVideoAdapter adapter)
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
     * Each call replaces any earlier handler, and the new handler gets its own
     * MintegralRewardVideoListener holding this adapter.
     */
    public final void createHandler(Activity activity, String placementId, String unitId)
    {
        rewardVideoHandler = new MTGRewardVideoHandler(activity, placementId, unitId);
        rewardVideoHandler.setRewardVideoListener(new MintegralRewardVideoListener(this));
    }
    
    public final void reportEvent(String event)
    {
        EventReporter.ReportBuilder builder = new EventReporter.ReportBuilder().setEvent(event).setAppId(getConfig().getAppId()).setChannel(getConfig().getChannel()).setSdkVersion("10.9.02");
        String blockId;
        // Events "03" and "04" go out with an empty block id; any other, such as "05", carries
        // ourBlockId as last set by show.
        if ((!event.equals("03")) && (!event.equals("04"))) {
          blockId = ourBlockId;
        } else {
          blockId = "";
        }
        builder.setBlockId(blockId);
        EventReporter.getInstance().reportMintegralEvent(builder);
    }
    
    @Override
    public boolean isAvailable()
    {
        return MintegralSdkHelper.isSdkAvailable();
    }
    
    @Override
    public void preload(Activity activity, String appKey, String blockId, String appSecret, RewardVideoAdapterListener loadCallback)
    {
        Logger.info(TAG, new StringBuilder().append("preload Mintegral : [appKey=").append(appKey).append(",blockId=").append(blockId).append(",appSecret=").append("***").append(
            "]").toString());
        // Stored before the checks so that every failure path below can report to it.
        callback = loadCallback;
        if (TextUtils.isEmpty(blockId))
        {
            // Paths with a missing string set state to 5; the null-activity path leaves
            // state unchanged.
            state = 5;
            String errorMessage = ErrorMessages.missingParam("blockId");
            Logger.error(TAG, errorMessage);
            notifyLoadFailed(callback, ourBlockId, 4001, errorMessage);
        }
        else if (TextUtils.isEmpty(appKey))
        {
            state = 5;
            String errorMessage = ErrorMessages.missingParam("appKey");
            Logger.error(TAG, errorMessage);
            notifyLoadFailed(callback, ourBlockId, 4001, errorMessage);
        }
        else if (TextUtils.isEmpty(appSecret))
        {
            state = 5;
            String errorMessage = ErrorMessages.missingParam("appSecret");
            Logger.error(TAG, errorMessage);
            notifyLoadFailed(callback, ourBlockId, 4001, errorMessage);
        }
        else if (activity == null)
        {
            String errorMessage = ErrorMessages.missingParam("activity");
            Logger.error(TAG, errorMessage);
            notifyLoadFailed(callback, ourBlockId, 4001, errorMessage);
        }
        else
        {
            reportEvent("03");
            // state is set to 1 before the task starts, even when runOnUiThread executes the task
            // at once because preload was called on the UI thread.
            state = 1;
            activity.runOnUiThread(new MintegralRewardVideoLoadTask(this, activity, appSecret, blockId));
        }
    }
    
    @Override
    public void show(Activity activity, String blockId, String ourBlockId)
    {
        Logger.info(TAG, new StringBuilder().append("Mintegral showAd: ").append(ourBlockId).toString());
        // Stored before the readiness check, so the failure callbacks below also report under this
        // id.
        this.ourBlockId = ourBlockId;
        // All three conditions are needed: a null handler, or one that is not ready, falls through
        // to the failure path even when state is 3.
        if ((state == 3) && (rewardVideoHandler != null) && (rewardVideoHandler.isReady()))
        {
            rewardVideoHandler.show("1");
            return;
        }
        Logger.error(TAG, "No ready but call show()");
        state = 5;
        if (callback != null)
        {
            callback.onAdPlayFailed(this.ourBlockId);
            callback.onPlaybackState(2);
        }
    }
}

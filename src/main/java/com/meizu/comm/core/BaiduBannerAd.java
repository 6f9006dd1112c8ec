/*
 * Wraps a Baidu banner ad. load checks the app key and slot id, then posts a load task to the main
 * thread, and show posts a show task when the ad is ready. Each step reports its status or events
 * through the base class. releaseAd removes and destroys the view and sets status 16. Static
 * accessors expose the fields to other classes in the package.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

public class BaiduBannerAd extends BaseAd
{
    public static final String LOG_TAG = Constants.PREFIX + "BaiduBanner";

    public AdView adView;
    public AdViewListener adViewListener;
    public BannerAdContainer container;
    public volatile boolean ready = true;
    public volatile boolean canShow = true;
    public volatile boolean showing = false;
    /**
     * Bound to the main looper, so the load and show tasks run on the UI thread whichever thread
     * calls them.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public final int scaleHeight(int i)
    {
        // Integer arithmetic truncates: 720 gives 108, and 100 gives 15.
        return i * 3 / 20;
    }

    @Override
    public boolean isAvailable()
    {
        return SdkInitializer.isSdkAvailable(AdSdkManager2.appContext);
    }

    public static void setAdView(BaiduBannerAd banner, AdView adView)
    {
        banner.adView = adView;
    }

    public static AdView getAdView(BaiduBannerAd banner)
    {
        return banner.adView;
    }

    public static AdViewListener getAdViewListener(BaiduBannerAd banner)
    {
        return banner.adViewListener;
    }

    public static void setContainer(BaiduBannerAd banner, BannerAdContainer container)
    {
        banner.container = container;
    }

    public static BannerAdContainer getContainer(BaiduBannerAd banner)
    {
        return banner.container;
    }

    public static void setReady(BaiduBannerAd banner, boolean ready)
    {
        banner.ready = ready;
    }

    public static void setCanShow(BaiduBannerAd banner, boolean canShow)
    {
        banner.canShow = canShow;
    }

    @Override
    public void load(@NonNull Activity activity)
    {
        if (!TextUtils.isEmpty(getAppKey()) && !TextUtils.isEmpty(getThirdBlockId()))
        {
            // Created once and reused by later loads, so it keeps the activity from the first load
            // call.
            if (adViewListener == null)
            {
                adViewListener = new BaiduBannerListener(this, activity);
            }
            // Status 10 marks loading; show accepts only status 11 with a live adView.
            setStatus(10);
            reportAd("03");
            handler.post(new BaiduBannerLoadTask(this, activity));
            return;
        }

        // Missing values go out as status 12 with this message, and no load task is posted.
        String message = "NullParams : [appKey=" + getAppKey() + "thirdBlockId=" + getThirdBlockId() + "]";
        Logger.error(message);
        reportStatus(12, message);
    }

    @Override
    public void show(@NonNull ViewGroup viewGroup, @NonNull Activity activity)
    {
        if (getStatus() == 11 && adView != null)
        {
            handler.post(new BannerShowTask(this, viewGroup));
            return;
        }

        Logger.error(LOG_TAG, "AD is no ready, but call show()");
        // Reported as status 14 with this text, and nothing is posted.
        reportStatus(14, "AD is no ready, but call show()");
    }

    @Override
    public String getPlatformName()
    {
        return "Baidu";
    }

    @Override
    public String getSdkVersion()
    {
        return "5.8.1";
    }

    @Override
    public void onDestroy()
    {
        Logger.info(LOG_TAG, "The ad closed detach from window ");
        releaseAd();
    }

    public final void releaseAd()
    {
        showing = false;
        // Removal, destroy and the "07" event happen only when a view exists. Status 16 below is
        // set on every call, so a second release just reports status 16 again.
        if (adView != null)
        {
            container.removeView(adView);
            adView.destroy();
            reportAd("07");
            adView = null;
        }
        setStatus(16);
    }

}

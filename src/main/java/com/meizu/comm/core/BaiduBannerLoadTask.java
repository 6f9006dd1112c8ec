/*
 * Builds a Baidu banner for an activity and attaches it to that activity's content view, run as a
 * Runnable. The SDK is initialized with the banner's app key. An AdView for the third-party block
 * id is wired to the banner's listener and wrapped in a BannerAdContainer whose close listener
 * holds this task. The banner is then flagged ready and showable.
 */
package com.meizu.comm.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.AdView;

public class BaiduBannerLoadTask implements Runnable {

    public final BaiduBannerAd banner;

    public final Activity activity;

    public BaiduBannerLoadTask(BaiduBannerAd banner, Activity activity) {
        this.banner = banner;
        this.activity = activity;
    }

    @Override
    public void run() {
        SdkInitializer.getInstance().init(activity, banner.getAppKey());
        BaiduBannerAd.setAdView(banner, new AdView(activity, AdSize.Banner, banner.getThirdBlockId()));
        BaiduBannerAd.getAdView(banner).setListener(BaiduBannerAd.getAdViewListener(banner));
        BaiduBannerAd.setContainer(banner, new BannerAdContainer(activity));
        BaiduBannerAd.getContainer(banner).setCloseListener(new BaiduBannerListener(this));


        // Kept invisible, so adding the container to the content view at the end does not by
        // itself display the banner.
        BaiduBannerAd.getContainer(banner).setVisibility(View.INVISIBLE);
        BaiduBannerAd.getContainer(banner).addView(BaiduBannerAd.getAdView(banner));

        BaiduBannerAd.setReady(banner, true);
        BaiduBannerAd.setCanShow(banner, true);

        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(BaiduBannerAd.getContainer(banner));
    }
}

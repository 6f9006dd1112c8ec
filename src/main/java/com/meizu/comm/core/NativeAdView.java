/*
 * Builds a white, padded RelativeLayout that renders one Mintegral Campaign. It has a media view
 * on the right, description and title text to its left, an ad label, an ad-choice badge and a
 * close button, all placed by sibling id rules. The constructor sizes the spacing and builds the
 * views once. bindData then fills them from a campaign and reports success or failure to the
 * render listener. getClickableViewList hands out the root, description and title views, and
 * destroy releases the media view.
 */
package com.meizu.comm.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.widget.MTGAdChoice;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Mintegral 自渲染原生广告模板类
 */
public class NativeAdView extends RelativeLayout implements  NativeAdRenderer<Campaign> {
    public TextView titleView;

    public TextView descriptionView;

    public ImageView closeImageView;

    public TextView adLabelView;

    public MTGMediaView mediaView;

    public MTGAdChoice adChoiceView;
    public Campaign  campaign;


    public int spacingSmall;

    public int spacingMedium;

    public int spacingLarge;

    public List<View> clickableViews;

    public RenderListener renderListener;

    public CloseListener closeListener;

    public NativeAdView(Context context) {
        super(context);
        // Spacing must be computed before initViews, because every init method reads these fields
        // for margins or padding.
        spacingSmall = dipToPx(context, 2);
        spacingMedium = dipToPx(context, 4);
        spacingLarge = dipToPx(context, 8);
        initViews(context);
    }

    public static CloseListener getCloseListener(NativeAdView view) {
        return view.closeListener;
    }

    private int getAdChoiceHeight() {
        // Both getters return 0, so initAdChoice falls back to its default size.
        return 0;
    }

    private int getAdChoiceWidth() {
        return 0;
    }

    @Override
    public void bindData(Campaign data) {
        // The campaign is stored before the null check, so a null bind still replaces the previous
        // campaign.
        campaign=data;
        String msg = "Unknown error: ";
        try {
            if(campaign!=null) {
                adChoiceView.setCampaign(campaign);

                mediaView.setNativeAd(campaign);

                titleView.setText(campaign.getAppName());
                descriptionView.setText(campaign.getAppDesc());
                adLabelView.setText("广告");

                if (renderListener != null) {
                    renderListener.onRenderSuccess();
                }
                // Returning here keeps a successful bind from also reaching the failure callback.
                return;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // For example, a thrown message "x" yields "Unknown error: x". A null campaign keeps
            // the bare prefix. Both report code -1.
            msg = "Unknown error: " + throwable.getMessage();
        }
        // 没有广告数据或渲染出错时回调失败
        if (renderListener != null) {
            renderListener.onRenderFail(-1, msg);
        }
    }


    /**
     * Frees the media view's resources and drops the views. A later bindData throws on the
     * null views and ends in onRenderFail.
     */
    @Override
    public void destroy() {
        if (mediaView != null) {
            mediaView.destory();
            mediaView = null;
        }
        adChoiceView=null;
    }

    @Override
    public void setOnRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    @Override
    public void setOnCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public View getView() {
        return this;
    }

    public final void initViews(Context context) {
        this.setFocusableInTouchMode(true);

        int padding = spacingMedium;
        this.setPadding(padding, padding, padding, padding);
        this.setBackgroundColor(Color.WHITE);

        // The list must exist before initDescription and initTitle add to it. It ends as root,
        // description, title in that order, and the close button is not in it.
        clickableViews = new ArrayList<View>();

        // 根视图本身也作为可点击视图
        clickableViews.add(this);

        initMediaView(context);

        initAdChoice(context);

        initDescription(context);

        initTitle(context);

        initAdLabel(context);

        initCloseButton(context);

    }

    public void initCloseButton(Context context) {
        closeImageView = new ImageView(context);
        closeImageView.setPadding(0, 0, 0, 0);
        closeImageView.setId(R.id.mz_ad_close_image_id);
        closeImageView.setClickable(true);
        closeImageView.setFocusable(true);
        closeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Drawable closeIcon = loadCloseIcon(context);
        closeImageView.setImageDrawable(closeIcon);
        LayoutParams params =
                new LayoutParams(dipToPx(context, 24), dipToPx(context, 24));
        params.addRule(ALIGN_PARENT_LEFT);
        // Anchoring to the media view's id puts the close button at the left edge, level with the
        // media view's bottom. It is 24 dp square with a large-spacing left margin.
        params.addRule(ALIGN_BOTTOM, R.id.mz_ad_video_id);
        params.leftMargin =spacingLarge;
        addView(closeImageView, params);
        // Clicks go to DefaultNativeClickListener with this view. closeListener can be read
        // through the static getCloseListener.
        closeImageView.setOnClickListener(new DefaultNativeClickListener(this));
    }

    public final void initAdLabel(Context context) {
        adLabelView = new TextView(context);
        adLabelView.setId(R.id.mz_ad_label_id);
        adLabelView.setPadding(spacingSmall, 2, spacingSmall, 2);
        adLabelView.setBackgroundColor(Color.parseColor("#90999999"));
        adLabelView.setTextColor(Color.parseColor("#FFFFFF"));
        adLabelView.setTextSize(10);
        adLabelView.setMaxLines(1);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The label sits at the description's right edge and the media view's bottom. The title is
        // placed on the label's baseline, to its left.
        params.addRule(ALIGN_RIGHT, R.id.mz_ad_description_id);
        params.addRule(ALIGN_BOTTOM, R.id.mz_ad_video_id);
        params.bottomMargin = spacingSmall;
        addView(adLabelView, params);
    }

    public final void initTitle(Context context) {
        titleView = new TextView(context);
        titleView.setId(R.id.mz_ad_title_id);
        titleView.setTextColor(Color.parseColor("#666666"));
        titleView.setTextSize(12);
        titleView.setLines(1);
        titleView.setMaxLines(1);
        // The title is a single line at most 8 ems wide.
        titleView.setMaxEms(8);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_BASELINE, R.id.mz_ad_label_id);
        params.addRule(LEFT_OF, R.id.mz_ad_label_id);
        params.rightMargin = spacingMedium;
        addView(titleView, params);
        clickableViews.add(titleView);
    }

    public final void initDescription(Context context) {
        descriptionView = new TextView(context);
        descriptionView.setId(R.id.mz_ad_description_id);
        descriptionView.setTextColor(Color.parseColor("#666666"));
        descriptionView.setTextSize(14);
        // The description sits left of the media view, top-aligned with it, and wraps to at most
        // two lines.
        descriptionView.setMaxLines(2);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(LEFT_OF, R.id.mz_ad_video_id);
        params.addRule(ALIGN_TOP, R.id.mz_ad_video_id);
        params.topMargin = spacingSmall;
        params.rightMargin = spacingMedium;
        addView(descriptionView, params);
        clickableViews.add(descriptionView);
    }

    public final void initAdChoice(Context context){
        adChoiceView=new MTGAdChoice(context);
        adChoiceView.setId(R.id.mz_ad_adchoice_id);
        int width  = getAdChoiceWidth();
        int height = getAdChoiceHeight();
        // With the zero sizes above, the badge becomes 10 by 10 dp in the media view's bottom-left
        // corner, inset by small spacing.
        if (0 == width) {
            width = dipToPx(context, 10);
        }

        if (0 == height) {
            height = dipToPx(context, 10);
        }
        LayoutParams aclp = new LayoutParams(width,height);
        aclp.addRule(ALIGN_BOTTOM, R.id.mz_ad_video_id);
        aclp.addRule(ALIGN_LEFT, R.id.mz_ad_video_id);
        aclp.bottomMargin=aclp.leftMargin=spacingSmall;
        addView(adChoiceView,aclp);

    }

    /**
     * 设置视频广告控件
     */
    public final void initMediaView(Context context) {
        mediaView = new MTGMediaView(context);
        mediaView.setAllowLoopPlay(false);// 不循环播放
        mediaView.setIsAllowFullScreen(true);// 允许视频全屏
        mediaView.setVideoSoundOnOff(false);// 默认关闭声音
        mediaView.setProgressVisibility(false);

        mediaView.setId(R.id.mz_ad_video_id);

        // The media view is fixed at 108 by 72 dp against the parent's right edge. The other views
        // place themselves relative to its id.
        LayoutParams params = new LayoutParams(dipToPx(context, 108), dipToPx(context, 72));
        params.addRule(ALIGN_PARENT_RIGHT);
        params.leftMargin = dipToPx(context, 12);
        params.topMargin = spacingMedium;
        params.bottomMargin = spacingMedium;
        addView(mediaView, params);
    }

    public final Drawable loadCloseIcon(Context context) {
        // Returns null for a null context, a missing asset or an undecodable image. Exceptions are
        // printed rather than thrown.
        if (context == null) {
            return null;
        }
        AssetManager assets = context.getAssets();
        Bitmap image = null;
        Drawable drawable = null;
        try {
            InputStream is = assets.open("mz_ads_x.png");
            image = BitmapFactory.decodeStream(is);
            if (image != null) {
                drawable = new BitmapDrawable(context.getResources(), image);
            }
            is.close();
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }

        return drawable;
    }

    @Override
    public List<View> getClickableViewList() {
        // Returns the live list, not a copy.
        return clickableViews;
    }

    public final int dipToPx(Context c, float dpValue) {
        return DensityUtil.dipToPx(c, dpValue);
    }
}

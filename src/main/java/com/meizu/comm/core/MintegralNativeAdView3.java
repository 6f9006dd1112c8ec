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
 * A native ad layout built in code. Views are placed relative to each other by fixed ids, so an id
 * must not change without updating every rule that refers to it.
 */
public class MintegralNativeAdView3 extends RelativeLayout implements NativeAdRenderer<Campaign> {
    public MTGAdChoice adChoiceView;
    public TextView adLabelView;
    public TextView appNameView;
    public Campaign campaign;
    public MTGMediaView mediaView;
    public CloseListener closeListener;

    /**
     * Returns 0, so initAdChoice always falls back to its 10dp default.
     */
    private int getAdChoiceHeight() {
        return 0;
    }

    private int getAdChoiceWidth() {
        return 0;
    }
    public TextView titleView;
    public ImageView imageView;
    public ImageView iconView;
    public RenderListener renderListener;
    public int paddingSmall;
    public int paddingMedium;
    public int paddingLarge;

    public List<View> clickableViews;

    public MintegralNativeAdView3(Context context) {
        super(context);
        this.paddingSmall = dpToPx(context, 2.0f);
        this.paddingMedium = dpToPx(context, 4.0f);
        this.paddingLarge = dpToPx(context, 8.0f);
        initViews(context);
    }

    public static CloseListener getCloseListener(MintegralNativeAdView3 view) {
        return view.closeListener;
    }

    public final int dpToPx(Context context, float f) {
        return DensityUtil.dpToPx(context, f);
    }

    public final void initAdChoice(Context context) {
        this.adChoiceView = new MTGAdChoice(context);
        // Other views are positioned against this id, so it must stay unique within the layout.
        this.adChoiceView.setId(6227205);
        int adChoiceWidth = getAdChoiceWidth();
        int adChoiceHeight = getAdChoiceHeight();
        if (adChoiceWidth == 0) {
            adChoiceWidth = dpToPx(context, 10.0f);
        }
        if (adChoiceHeight == 0) {
            adChoiceHeight = dpToPx(context, 10.0f);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adChoiceWidth, adChoiceHeight);
        // Rules 8 and 5 align this view's bottom and start edges with the media view (6227204).
        layoutParams.addRule(8, 6227204);
        layoutParams.addRule(5, 6227204);
        int i = this.paddingSmall;
        layoutParams.bottomMargin = i;
        layoutParams.leftMargin = i;
        addView(this.adChoiceView, layoutParams);
    }

    public final void initAdLabel(Context context) {
        this.adLabelView = new TextView(context);
        this.adLabelView.setId(6227207);
        // The horizontal padding scales with density, but the vertical 2 is in raw pixels.
        this.adLabelView.setPadding(this.paddingSmall, 2, this.paddingSmall, 2);
        this.adLabelView.setBackgroundColor(Color.parseColor("#90999999"));
        this.adLabelView.setTextColor(Color.parseColor("#FFFFFF"));
        this.adLabelView.setTextSize(10.0f);
        this.adLabelView.setMaxLines(1);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(3, 6227203);
        layoutParams.addRule(5, 6227203);
        layoutParams.topMargin = this.paddingMedium;
        layoutParams.rightMargin = this.paddingMedium;
        addView(this.adLabelView, layoutParams);
    }

    public void initCloseButton(Context context) {
        Drawable loadCloseDrawable = loadCloseDrawable(context);
        this.imageView = new ImageView(context);
        this.imageView.setPadding(0, 0, 0, 0);
        this.imageView.setId(6227206);
        this.imageView.setClickable(true);
        this.imageView.setFocusable(true);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.imageView.setImageDrawable(loadCloseDrawable);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(context, 24.0f), dpToPx(context, 24.0f));
        // The button is anchored to the right of the parent, to the end of the media view, and to
        // the bottom of the ad label (6227207); the label must therefore exist first.
        layoutParams.addRule(11);
        layoutParams.addRule(7, 6227204);
        layoutParams.addRule(8, 6227207);
        layoutParams.rightMargin = this.paddingMedium;
        addView(this.imageView, layoutParams);
        this.imageView.setOnClickListener(new NativeAdCloseClickListener(this));
    }

    public final void initIcon(Context context) {
        this.iconView = new ImageView(context);
        this.iconView.setId(6227201);
        this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(context, 36.0f), dpToPx(context, 36.0f));
        layoutParams.addRule(5, 6227204);
        layoutParams.addRule(6, 6227204);
        layoutParams.leftMargin = this.paddingMedium;
        layoutParams.topMargin = this.paddingMedium;
        addView(this.iconView, layoutParams);
        // clickableViews must be created before this method runs; initViews does that.
        this.clickableViews.add(this.iconView);
    }

    public final void initMediaView(Context context) {
        this.mediaView = new MTGMediaView(context);
        this.mediaView.setAllowLoopPlay(false);
        this.mediaView.setIsAllowFullScreen(true);
        this.mediaView.setVideoSoundOnOff(false);
        this.mediaView.setProgressVisibility(false);
        this.mediaView.setId(6227204);
        // The 100dp minimum height keeps the media area visible before content arrives.
        this.mediaView.setMinimumHeight(dpToPx(context, 100.0f));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams.addRule(10);
        layoutParams.bottomMargin = this.paddingMedium;
        layoutParams.topMargin = this.paddingMedium;
        addView(this.mediaView, layoutParams);
    }

    public final void initTitle(Context context) {
        this.titleView = new TextView(context);
        this.titleView.setId(6227203);
        this.titleView.setTextColor(Color.parseColor("#666666"));
        this.titleView.setTextSize(16.0f);
        this.titleView.setMaxLines(2);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(3, 6227204);
        layoutParams.addRule(5, 6227204);
        layoutParams.topMargin = this.paddingMedium;
        layoutParams.leftMargin = this.paddingMedium;
        layoutParams.rightMargin = this.paddingMedium;
        addView(this.titleView, layoutParams);
        this.clickableViews.add(this.titleView);
    }

    public final void initAppName(Context context) {
        this.appNameView = new TextView(context);
        this.appNameView.setId(6227202);
        this.appNameView.setTextColor(Color.parseColor("#666666"));
        this.appNameView.setTextSize(12.0f);
        this.appNameView.setLines(1);
        this.appNameView.setMaxLines(1);
        this.appNameView.setMaxEms(8);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // The app name sits to the right of the ad label and shares its baseline.
        layoutParams.addRule(4, 6227207);
        layoutParams.addRule(1, 6227207);
        layoutParams.topMargin = this.paddingMedium;
        addView(this.appNameView, layoutParams);
        this.clickableViews.add(this.appNameView);
    }

    @Override
    public List<View> getClickableViewList() {
        return this.clickableViews;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Returns null when there is no context, no asset, or the image fails to decode; the close
     * button then shows no image. If decoding throws, the stream stays open.
     */
    public final Drawable loadCloseDrawable(Context context) {
        BitmapDrawable bitmapDrawable = null;
        if (context == null) {
            return null;
        }
        AssetManager assets = context.getAssets();
        String str = "mz_ads_x.png";
        try {
            InputStream open = assets.open(str);
            Bitmap decodeStream = BitmapFactory.decodeStream(open);
            if (decodeStream != null) {
                bitmapDrawable = new BitmapDrawable(context.getResources(), decodeStream);
            }
            open.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapDrawable;
    }

    public final void initViews(Context context) {
        setFocusableInTouchMode(true);
        int i = this.paddingMedium;
        setPadding(i, i, i, i);
        setBackgroundColor(-1);
        // The root view is added first, so the whole card counts as clickable.
        this.clickableViews = new ArrayList();
        this.clickableViews.add(this);
        // Order matters: the media view, whose id is 6227204, comes first because later views are
        // placed against its id.
        initMediaView(context);
        initAdChoice(context);
        initTitle(context);
        initIcon(context);
        initAppName(context);
        initAdLabel(context);
        initCloseButton(context);
    }

    @Override
    public void setOnCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void setOnRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    @Override
    public void destroy() {
        MTGMediaView mTGMediaView = this.mediaView;
        if (mTGMediaView != null) {
            // destory is the SDK's own method name, spelled as the SDK spells it.
            mTGMediaView.destory();
            this.mediaView = null;
        }
        this.adChoiceView = null;
    }

    @Override
    public void bindData(Campaign campaign) {
        String str = "Unknown error: ";
        this.campaign = campaign;
        try {
            // A null campaign skips straight to onRenderFail with "Unknown error: ".
            if (this.campaign != null) {
                this.adChoiceView.setCampaign(this.campaign);
                this.mediaView.setNativeAd(this.campaign);
                this.appNameView.setText(this.campaign.getAppName());
                this.titleView.setText(this.campaign.getAppDesc());
                // The label text is the Chinese word meaning "advertisement".
                this.adLabelView.setText("广告");
                // Rendering is reported as successful before the icon loads; the icon is filled in
                // later by the listener.
                this.campaign.loadIconUrlAsyncWithBlock(new CampaignIconListener(this));
                if (this.renderListener != null) {
                    this.renderListener.onRenderSuccess();
                    return;
                }
                return;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            str = "Unknown error: " + th.getMessage();
        }
        if (this.renderListener != null) {
            this.renderListener.onRenderFail(-1, str);
        }
    }
}

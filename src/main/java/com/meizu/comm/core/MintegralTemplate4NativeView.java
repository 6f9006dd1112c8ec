/*
 * Builds a fixed white card of Android views for one Mintegral Campaign and implements the
 * NativeAdRenderer contract around it. The constructor converts three dp paddings to pixels, then
 * initViews creates each child, gives it an integer id and places it by RelativeLayout rules that
 * refer to other children's ids, most of them anchored on the media view. bindData later fills
 * those children from the campaign and reports success or failure to the render listener. Close
 * clicks reach the close listener through a separate listener class, and destroy releases the
 * media view.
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

public class MintegralTemplate4NativeView extends RelativeLayout implements NativeAdRenderer<Campaign> {
    public MTGAdChoice adChoiceView;
    public TextView adLabelView;
    public TextView appNameView;
    public Campaign campaign;
    public MTGMediaView mediaView;
    /**
     * Read at every close click through getCloseListener, so it can be set or replaced after
     * construction.
     */
    public CloseListener closeListener;

    /**
     * Both getters always return 0, so initAdChoice always falls back to its 10 dp default size.
     */
    private int getAdChoiceHeight() {
        return 0;
    }

    private int getAdChoiceWidth() {
        return 0;
    }
    public TextView titleView;
    public ImageView closeButton;
    public ImageView iconView;
    public RenderListener renderListener;
    /**
     * Pixel values of 2, 4 and 8 dp, set in the constructor before initViews because the init
     * methods read them for margins and padding.
     */
    public int paddingSmall;
    public int paddingMedium;
    public int paddingLarge;

    /**
     * Starts with the card itself, then gains title, icon and app name in that order; media, ad
     * choice, label and close views are never added.
     */
    public List<View> clickableViews;

    public MintegralTemplate4NativeView(Context context) {
        super(context);
        this.paddingSmall = dpToPx(context, 2.0f);
        this.paddingMedium = dpToPx(context, 4.0f);
        this.paddingLarge = dpToPx(context, 8.0f);
        // Must run after the paddings are set, since every child's margins use them.
        initViews(context);
    }

    /**
     * Static accessor used by MintegralTemplate4CloseClickListener to read the listener at click
     * time.
     */
    public static CloseListener getCloseListener(MintegralTemplate4NativeView view) {
        return view.closeListener;
    }

    public final int dpToPx(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public final void initAdChoice(Context context) {
        this.adChoiceView = new MTGAdChoice(context);
        this.adChoiceView.setId(6227205);
        int adChoiceWidth = getAdChoiceWidth();
        int adChoiceHeight = getAdChoiceHeight();
        // A returned size of 0 means no size was given, so each side becomes the pixel value of 10
        // dp.
        if (adChoiceWidth == 0) {
            adChoiceWidth = dpToPx(context, 10.0f);
        }
        if (adChoiceHeight == 0) {
            adChoiceHeight = dpToPx(context, 10.0f);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adChoiceWidth, adChoiceHeight);
        // These rules align this view's bottom and left edges with the media view (6227204).
        layoutParams.addRule(ALIGN_BOTTOM, 6227204);
        layoutParams.addRule(ALIGN_LEFT, 6227204);
        // Insets the ad choice 2 dp from the media view's bottom-left corner.
        layoutParams.bottomMargin = this.paddingSmall;
        layoutParams.leftMargin = this.paddingSmall;
        addView(this.adChoiceView, layoutParams);
    }

    public final void initAdLabel(Context context) {
        this.adLabelView = new TextView(context);
        this.adLabelView.setId(6227207);
        // Horizontal padding is 2 dp in pixels, vertical padding a raw 2 pixels.
        this.adLabelView.setPadding(this.paddingSmall, 2, this.paddingSmall, 2);
        // Semi-transparent grey background behind white 10 sp text kept to one line.
        this.adLabelView.setBackgroundColor(Color.parseColor("#90999999"));
        this.adLabelView.setTextColor(Color.parseColor("#FFFFFF"));
        this.adLabelView.setTextSize(10.0f);
        this.adLabelView.setMaxLines(1);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Sits under the title, whose id is set in initTitle, and is left-aligned with it.
        layoutParams.addRule(BELOW, 6227203);
        layoutParams.addRule(ALIGN_LEFT, 6227203);
        layoutParams.topMargin = this.paddingMedium;
        layoutParams.rightMargin = this.paddingMedium;
        addView(this.adLabelView, layoutParams);
    }

    public void initCloseButton(Context context) {
        // May be null when the asset cannot be read; the button is then still added, with no
        // image.
        Drawable closeDrawable = loadCloseDrawable(context);
        this.closeButton = new ImageView(context);
        this.closeButton.setPadding(0, 0, 0, 0);
        this.closeButton.setId(6227206);
        this.closeButton.setClickable(true);
        this.closeButton.setFocusable(true);
        this.closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        this.closeButton.setImageDrawable(closeDrawable);
        // A 24 dp square whose right edge follows the media view and whose bottom follows the ad
        // label, putting it on the label's row.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(context, 24.0f), dpToPx(context, 24.0f));
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(ALIGN_RIGHT, 6227204);
        layoutParams.addRule(ALIGN_BOTTOM, 6227207);
        layoutParams.rightMargin = this.paddingMedium;
        addView(this.closeButton, layoutParams);
        // The close button is not in clickableViews; its clicks go only to the close listener
        // through this object.
        this.closeButton.setOnClickListener(new MintegralTemplate4CloseClickListener(this));
    }

    public final void initIcon(Context context) {
        this.iconView = new ImageView(context);
        this.iconView.setId(6227201);
        this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A 36 dp square laid over the media view's top-left corner, inset 4 dp on each axis.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dpToPx(context, 36.0f), dpToPx(context, 36.0f));
        layoutParams.addRule(ALIGN_LEFT, 6227204);
        layoutParams.addRule(ALIGN_TOP, 6227204);
        layoutParams.leftMargin = this.paddingMedium;
        layoutParams.topMargin = this.paddingMedium;
        addView(this.iconView, layoutParams);
        this.clickableViews.add(this.iconView);
    }

    public final void initMediaView(Context context) {
        this.mediaView = new MTGMediaView(context);
        // Video starts muted, does not loop, may go full screen and shows no progress bar.
        this.mediaView.setAllowLoopPlay(false);
        this.mediaView.setIsAllowFullScreen(true);
        this.mediaView.setVideoSoundOnOff(false);
        this.mediaView.setProgressVisibility(false);
        // The other children's layout rules refer to this id, directly or through the title and
        // label.
        this.mediaView.setId(6227204);
        // Width fills the card and height wraps content, but never below 100 dp.
        this.mediaView.setMinimumHeight(dpToPx(context, 100.0f));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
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
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Below the media view and left-aligned with it, at most two lines tall.
        layoutParams.addRule(BELOW, 6227204);
        layoutParams.addRule(ALIGN_LEFT, 6227204);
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
        // Held to one line, and its width capped at 8 ems.
        this.appNameView.setMaxEms(8);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Shares the ad label's baseline and sits just right of it, so label and app name form one
        // row.
        layoutParams.addRule(ALIGN_BASELINE, 6227207);
        layoutParams.addRule(RIGHT_OF, 6227207);
        layoutParams.topMargin = this.paddingMedium;
        addView(this.appNameView, layoutParams);
        this.clickableViews.add(this.appNameView);
    }

    @Override
    public List<View> getClickableViewList() {
        // Returns the live list, not a copy, so changes by a caller alter what this view reports.
        return this.clickableViews;
    }

    @Override
    public View getView() {
        // The renderer is itself the view a host adds to its layout.
        return this;
    }

    /**
     * Returns null for a null context, or when the asset cannot be opened or decoded, in which
     * case the exception is printed.
     */
    public final Drawable loadCloseDrawable(Context context) {
        BitmapDrawable bitmapDrawable = null;
        if (context == null) {
            return null;
        }
        AssetManager assets = context.getAssets();
        try {
            InputStream stream = assets.open("mz_ads_x.png");
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap != null) {
                bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
            }
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapDrawable;
    }

    public final void initViews(Context context) {
        setFocusableInTouchMode(true);
        setPadding(this.paddingMedium, this.paddingMedium, this.paddingMedium, this.paddingMedium);
        setBackgroundColor(Color.WHITE);
        // Created before the init calls because initTitle, initIcon and initAppName append to it;
        // otherwise they would throw NullPointerException.
        this.clickableViews = new ArrayList();
        this.clickableViews.add(this);
        // Children are added in this order, so later ones draw on top: icon and ad choice overlay
        // the media view.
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
        // After destroy, bindData with a campaign hits the null ad choice view, and the caught
        // exception ends in onRenderFail.
        if (this.mediaView != null) {
            this.mediaView.destory();
            this.mediaView = null;
        }
        this.adChoiceView = null;
    }

    @Override
    public void bindData(Campaign campaign) {
        // Stays the bare prefix when campaign is null, so a null campaign ends in onRenderFail(-1,
        // "Unknown error: ").
        String errorMessage = "Unknown error: ";
        this.campaign = campaign;
        try {
            // A null campaign skips straight to the failure report below.
            if (this.campaign != null) {
                this.adChoiceView.setCampaign(this.campaign);
                this.mediaView.setNativeAd(this.campaign);
                this.appNameView.setText(this.campaign.getAppName());
                this.titleView.setText(this.campaign.getAppDesc());
                // Fixed label text, not taken from the campaign.
                this.adLabelView.setText("广告");
                // Starts icon loading with a listener that holds this view; success is reported
                // right after, without this method waiting on that listener.
                this.campaign.loadIconUrlAsyncWithBlock(new CampaignIconListener(this));
                if (this.renderListener != null) {
                    this.renderListener.onRenderSuccess();
                    // Both returns skip the failure report; with no render listener set, nothing
                    // is reported.
                    return;
                }
                return;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            // Any Throwable from the setters or SDK calls becomes a failure with its message
            // appended to the prefix.
            errorMessage = "Unknown error: " + th.getMessage();
        }
        if (this.renderListener != null) {
            // Code -1 is used for every failure here.
            this.renderListener.onRenderFail(-1, errorMessage);
        }
    }
}

/*
 * Builds a white Mintegral native ad card in code as a RelativeLayout. It holds a media view on
 * the left, an ad-choice mark in that view's lower-left corner, a description beside it, a small
 * label followed by the app name, and a close icon on the right. The constructor computes the
 * margins and then initViews adds the children. bindData later fills them from a Campaign and
 * reports success or failure to the render listener. Close clicks go through
 * MintegralTemplate3CloseClickListener to closeListener, and destroy releases the media view.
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

public class MintegralTemplate3NativeView extends RelativeLayout implements NativeAdRenderer<Campaign> {
    public Campaign campaign;
    public TextView descView;
    public TextView titleView;
    public TextView adLabelView;
    public ImageView closeButton;
    /**
     * The views a caller should register for ad clicks: the card itself, the description and the
     * title. The media view, the label and the close button are not in it.
     */
    public List<View> clickableViews;
    public MTGMediaView mediaView;
    public MTGAdChoice adChoice;
    /**
     * The margins are 4 dp (medium), 2 dp (small) and 8 dp (large), converted to pixels in the
     * constructor.
     */
    public int mediumMargin;
    public int smallMargin;
    public int largeMargin;
    public CloseListener closeListener;
    public RenderListener renderListener;

    public MintegralTemplate3NativeView(Context context) {
        super(context);

        // The margins must be computed before initViews, because the add methods read them.
        smallMargin = dpToPx(context, 2.0f);
        mediumMargin = dpToPx(context, 4.0f);
        largeMargin = dpToPx(context, 8.0f);
        initViews(context);
    }

    public static CloseListener getCloseListener(MintegralTemplate3NativeView view) {
        return view.closeListener;
    }

    public final int dpToPx(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    /**
     * The media view is the anchor that the other children align to by its id. It is fixed at
     * 108x72 dp, 12 dp from the left edge, with looping and sound off and full screen allowed.
     */
    public final void addMediaView(Context context) {
        mediaView = new MTGMediaView(context);
        mediaView.setAllowLoopPlay(false);
        mediaView.setIsAllowFullScreen(true);
        mediaView.setVideoSoundOnOff(false);
        mediaView.setProgressVisibility(false);
        mediaView.setId(6226692);
        LayoutParams layoutParams = new LayoutParams(dpToPx(context, 108.0f), dpToPx(context, 72.0f));
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = dpToPx(context, 12.0f);
        layoutParams.topMargin = mediumMargin;
        layoutParams.bottomMargin = mediumMargin;
        addView(mediaView, layoutParams);
    }

    public final void addAdLabel(Context context) {
        adLabelView = new TextView(context);
        adLabelView.setId(6226695);
        // The vertical padding of 2 is in pixels, unlike the horizontal smallMargin, which comes
        // from dp.
        adLabelView.setPadding(smallMargin, 2, smallMargin, 2);
        adLabelView.setBackgroundColor(Color.parseColor("#90999999"));
        adLabelView.setTextColor(Color.parseColor("#FFFFFF"));
        adLabelView.setTextSize(10.0f);
        adLabelView.setMaxLines(1);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The label lines up with the description's left edge and the media view's bottom, so it
        // sits below the description text.
        layoutParams.addRule(ALIGN_LEFT, 6226691);
        layoutParams.addRule(ALIGN_BOTTOM, 6226692);
        layoutParams.bottomMargin = smallMargin;
        addView(adLabelView, layoutParams);
    }

    public final void addAdChoice(Context context) {
        adChoice = new MTGAdChoice(context);
        adChoice.setId(6226693);
        // Both size helpers return 0, so the mark always falls back to 10x10 dp.
        int adChoiceWidth = getAdChoiceWidth();
        int adChoiceHeight = getAdChoiceHeight();
        if (adChoiceWidth == 0) {
            adChoiceWidth = dpToPx(context, 10.0f);
        }
        if (adChoiceHeight == 0) {
            adChoiceHeight = dpToPx(context, 10.0f);
        }
        LayoutParams layoutParams = new LayoutParams(adChoiceWidth, adChoiceHeight);
        // Aligning bottom and left with the media view, plus the 2 dp margins, places the mark
        // inside the media view's lower-left corner.
        layoutParams.addRule(ALIGN_BOTTOM, 6226692);
        layoutParams.addRule(ALIGN_LEFT, 6226692);
        layoutParams.bottomMargin = smallMargin;
        layoutParams.leftMargin = smallMargin;
        addView(adChoice, layoutParams);
    }

    public final void addDescription(Context context) {
        descView = new TextView(context);
        descView.setId(6226691);
        descView.setTextColor(Color.parseColor("#666666"));
        descView.setTextSize(14.0f);
        descView.setMaxLines(2);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The description starts to the right of the media view, with its top aligned to it, and
        // shows at most two lines.
        layoutParams.addRule(RIGHT_OF, 6226692);
        layoutParams.addRule(ALIGN_TOP, 6226692);
        layoutParams.topMargin = smallMargin;
        layoutParams.leftMargin = mediumMargin;
        addView(descView, layoutParams);
        // This append requires initViews to have created the list already.
        clickableViews.add(descView);
    }

    public final void addTitle(Context context) {
        titleView = new TextView(context);
        titleView.setId(6226690);
        titleView.setTextColor(Color.parseColor("#666666"));
        titleView.setTextSize(12.0f);
        titleView.setLines(1);
        titleView.setMaxLines(1);
        // The title is a single line at most 8 ems wide.
        titleView.setMaxEms(8);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title shares the label's baseline and sits to its right, so the two read as one
        // line.
        layoutParams.addRule(ALIGN_BASELINE, 6226695);
        layoutParams.addRule(RIGHT_OF, 6226695);
        layoutParams.leftMargin = mediumMargin;
        addView(titleView, layoutParams);
        clickableViews.add(titleView);
    }

    /**
     * Loads the close icon from the app's assets. It returns null when the context is null, when
     * the asset cannot be opened, or when decoding yields no bitmap; the button then shows no
     * image.
     */
    public final Drawable loadCloseIcon(Context context) {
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

    public void addCloseButton(Context context) {
        closeButton = new ImageView(context);
        closeButton.setPadding(0, 0, 0, 0);
        closeButton.setId(6226694);
        closeButton.setClickable(true);
        closeButton.setFocusable(true);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        closeButton.setImageDrawable(loadCloseIcon(context));
        LayoutParams layoutParams = new LayoutParams(dpToPx(context, 24.0f), dpToPx(context, 24.0f));
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(ALIGN_BOTTOM, 6226692);
        layoutParams.rightMargin = largeMargin;
        addView(closeButton, layoutParams);
        // The click listener hands this view to closeListener through the static getCloseListener
        // accessor.
        closeButton.setOnClickListener(new MintegralTemplate3CloseClickListener(this));
    }

    public final void initViews(Context context) {
        setFocusableInTouchMode(true);
        setPadding(mediumMargin, mediumMargin, mediumMargin, mediumMargin);
        setBackgroundColor(Color.WHITE);
        // The list must exist before addDescription and addTitle append to it; otherwise they
        // would throw a NullPointerException.
        clickableViews = new ArrayList<>();
        clickableViews.add(this);
        addMediaView(context);
        // The ad-choice mark is added after the media view, so it is drawn on top of it.
        addAdChoice(context);
        addDescription(context);
        addTitle(context);
        addAdLabel(context);
        addCloseButton(context);
    }

    private int getAdChoiceWidth() {
        return 0;
    }

    private int getAdChoiceHeight() {
        return 0;
    }

    @Override
    public View getView() {
        return this;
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
    public List<View> getClickableViewList() {
        return this.clickableViews;
    }

    @Override
    public void bindData(Campaign campaign) {
        // With a non-null campaign, bindData fills every child and calls onRenderSuccess. A null
        // campaign leads to onRenderFail(-1, "Unknown error: "). Any exception from the views
        // gives the same code, with the exception's message appended.
        String errorMessage;
        this.campaign = campaign;
        try {
            if (this.campaign != null) {
                adChoice.setCampaign(campaign);
                mediaView.setNativeAd(campaign);
                titleView.setText(campaign.getAppName());
                descView.setText(campaign.getAppDesc());
                // The label text is fixed and does not come from the campaign.
                adLabelView.setText("广告");
                if (renderListener != null) {
                    renderListener.onRenderSuccess();
                }
                return;
            }
            errorMessage = "Unknown error: ";
        } catch (Throwable e) {
            e.printStackTrace();
            errorMessage = "Unknown error: " + e.getMessage();
        }
        if (renderListener != null) {
            renderListener.onRenderFail(-1, errorMessage);
        }
    }

    @Override
    public void destroy() {
        // Thanks to the null check, destroy can run twice. After it, adChoice is null, so a later
        // bindData throws inside its try block and is reported as a render failure.
        if (mediaView != null) {
            mediaView.destory();
            mediaView = null;
        }
        adChoice = null;
    }
}

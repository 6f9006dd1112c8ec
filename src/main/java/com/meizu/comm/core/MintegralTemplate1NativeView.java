/*
 * Builds a fixed native ad layout for a Mintegral Campaign: a media view at the top, an ad label
 * over its bottom-left corner and an AdChoice badge beside the label. The constructor computes the
 * spacing first, then initLayout creates the children. bindData later feeds the campaign to the
 * children and reports success or failure to the render listener. destroy releases the media view
 * and drops the badge, after which bindData reports a failure.
 */
package com.meizu.comm.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.widget.MTGAdChoice;

import java.util.ArrayList;
import java.util.List;

public class MintegralTemplate1NativeView extends RelativeLayout implements NativeAdRenderer<Campaign>
{
    public int smallSpace;
    public int mediumSpace;
    public int largeSpace;

    public MTGMediaView mediaView;
    public MTGAdChoice adChoice;
    public TextView adLabel;
    public Campaign campaign;
    public RenderListener renderListener;
    public CloseListener closeListener;
    public List<View> clickableViews;

    public MintegralTemplate1NativeView(Context context)
    {
        // The spacings must be set before initLayout, because the add methods read them for
        // padding and margins.
        super(context);
        smallSpace = dpToPx(context, 2);
        mediumSpace = dpToPx(context, 4);
        largeSpace = dpToPx(context, 8);
        initLayout(context);
    }

    public final int dpToPx(Context context, float dp)
    {
        return DensityUtil.dpToPx(context, dp);
    }

    public final void addAdLabel(Context context)
    {
        adLabel = new TextView(context);
        // The label, media view and badge use fixed ids that the layout rules refer to: the label
        // aligns to the media view, and the badge aligns to the label.
        adLabel.setId(6227719);
        // Horizontal padding is in dp through smallSpace; vertical padding is 2 raw pixels.
        adLabel.setPadding(smallSpace, 2, smallSpace, 2);
        // Semi-transparent grey background with white text.
        adLabel.setBackgroundColor(Color.parseColor("#90999999"));
        adLabel.setTextColor(Color.parseColor("#FFFFFF"));
        adLabel.setTextSize(10);
        adLabel.setMaxLines(1);

        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(ALIGN_BOTTOM, 6227716);
        labelParams.addRule(ALIGN_LEFT, 6227716);
        labelParams.leftMargin = smallSpace;
        this.addView(adLabel, labelParams);
    }

    public final void addMediaView(Context context)
    {
        mediaView = new MTGMediaView(context);
        mediaView.setAllowLoopPlay(false);
        mediaView.setIsAllowFullScreen(true);
        mediaView.setVideoSoundOnOff(false);
        mediaView.setProgressVisibility(false);
        mediaView.setId(6227716);
        // At least 100 dp tall even before any content arrives.
        mediaView.setMinimumHeight(dpToPx(context, 100));

        LayoutParams mediaParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The media view sits at the top of the layout.
        mediaParams.addRule(ALIGN_PARENT_TOP);
        mediaParams.topMargin = mediumSpace;
        mediaParams.bottomMargin = mediumSpace;
        addView(mediaView, mediaParams);
    }

    private int getAdChoiceWidth()
    {
        return 0;
    }

    private int getAdChoiceHeight()
    {
        return 0;
    }

    public final void addAdChoice(Context context)
    {
        adChoice = new MTGAdChoice(context);
        adChoice.setId(6227717);
        int adChoiceWidth = getAdChoiceWidth();
        int adChoiceHeight = getAdChoiceHeight();
        // Both getters return 0, so the badge always falls back to 10 by 10 dp.
        if (adChoiceWidth == 0)
        {
            adChoiceWidth = dpToPx(context, 10);
        }

        if (adChoiceHeight == 0)
        {
            adChoiceHeight = dpToPx(context, 10);
        }

        LayoutParams adChoiceParams = new LayoutParams(adChoiceWidth, adChoiceHeight);
        adChoiceParams.addRule(RIGHT_OF, 6227719);
        adChoiceParams.addRule(ALIGN_BOTTOM, 6227719);
        adChoiceParams.leftMargin = smallSpace;
        adChoiceParams.bottomMargin = smallSpace;
        addView(adChoice, adChoiceParams);
    }

    public final void initLayout(Context context)
    {
        setFocusableInTouchMode(true);
        setPadding(mediumSpace, mediumSpace, mediumSpace, mediumSpace);
        setBackgroundColor(Color.WHITE);
        // Only the layout itself is registered as clickable.
        clickableViews = new ArrayList<>();
        clickableViews.add(this);
        addMediaView(context);
        addAdLabel(context);
        addAdChoice(context);
    }

    @Override
    public void destroy()
    {
        // The null check makes a second destroy skip the media view; adChoice is simply dropped
        // without a release call.
        if (mediaView != null)
        {
            mediaView.destory();
            mediaView = null;
        }
        adChoice = null;
    }

    @Override
    public List<View> getClickableViewList()
    {
        return clickableViews;
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    public void setOnCloseListener(CloseListener listener)
    {
        closeListener = listener;
    }

    @Override
    public void setOnRenderListener(RenderListener listener)
    {
        renderListener = listener;
    }

    @Override
    public void bindData(Campaign campaign)
    {
        this.campaign = campaign;
        String errorMessage = "Unknown error: ";
        try
        {
            // A null campaign skips the try body and falls through to onRenderFail with the bare
            // "Unknown error: " text.
            if (this.campaign != null)
            {
                // Success is reported only when all three children accept the data. After destroy,
                // the null media view or badge throws here, and the failure carries the exception
                // message.
                adChoice.setCampaign(this.campaign);
                mediaView.setNativeAd(this.campaign);
                adLabel.setText("广告");
                if (renderListener != null)
                {
                    renderListener.onRenderSuccess();
                }
                return;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            errorMessage = "Unknown error: " + e.getMessage();
        }

        if (renderListener != null)
        {
            renderListener.onRenderFail(-1, errorMessage);
        }
    }

}

/*
 * Lays out a white, padded native ad card for a Mintegral Campaign and fills it on bindData. The
 * constructor builds each child with a fixed id and places it by relative rules against earlier
 * children, collecting the root, title, icon and app name as clickable views. bindData pushes the
 * campaign into the ad choice, media, text and icon views, fetching the icon asynchronously when
 * the campaign has no drawable, and reports success or failure to the render listener. The close
 * button's click listener reads closeListener at click time, and destroy releases the media view.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mintegral.msdk.nativex.view.MTGMediaView;
import com.mintegral.msdk.out.Campaign;
import com.mintegral.msdk.widget.MTGAdChoice;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MintegralTemplate2NativeView extends RelativeLayout
implements NativeAdRenderer<Campaign>
{
    /**
     * May be null; bindData checks it before each call.
     */
    public RenderListener renderListener;
    public CloseListener closeListener;
    public ImageView iconView;
    public TextView titleView;
    public TextView adTagView;
    public TextView appNameView;
    public MTGMediaView mediaView;
    public MTGAdChoice adChoiceView;
    public ImageView closeButton;
    public Campaign campaign;
    /**
     * Filled during initViews in the order root, title, icon, app name; the media view, ad tag, ad
     * choice and close button are not in it.
     */
    public List<View> clickableViews;
    
    public MintegralTemplate2NativeView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Static accessor for the listener field, used by MintegralTemplate2CloseClickListener to read the current
     * listener at click time rather than at construction.
     */
    public static CloseListener getCloseListener(MintegralTemplate2NativeView view) {
        return view.closeListener;
    }
    
    /**
     * Order matters: the title anchors to closeButton, media to title, icon and app name to media,
     * app name to icon, adTag to media, and adChoice to adTag; calling any step earlier reads a null
     * field.
     */
    public final void initViews(Context context) {
        // 4 dp of padding on every side of the card.
        int padding = dp(context, 4);
        setFocusableInTouchMode(true);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.WHITE);

        // 创建可点击列表
        clickableViews = new ArrayList<View>();
        // The root card itself is the first clickable entry.
        clickableViews.add(this);

        initCloseButton(context);
        initTitle(context);
        initMediaView(context);
        initIcon(context);
        initAppName(context);
        initAdTag(context);
        initAdChoice(context);
    }

    /**
     *  添加Adchoice
     */
    public final void initAdChoice(Context context) {

        adChoiceView = new MTGAdChoice(context);
        // Each child gets a distinct id from 6226433 to 6226439, and the relative rules use these
        // ids as anchors.
        adChoiceView.setId(6226437);
        int width = getAdChoiceWidth();
        int height = getAdChoiceHeight();
        // Both size getters return 0, so the ad choice view always ends up 10 dp by 10 dp.
        if (width == 0) {
            width = dp(context, 10);
        }
        if (height == 0) {
            height = dp(context, 10);
        }
        LayoutParams adChoiceParam = new LayoutParams(width,height);
        // Bottom-aligned with the ad tag and placed to its right, so both sit at the media view's
        // bottom-left corner.
        adChoiceParam.addRule(ALIGN_BOTTOM, adTagView.getId());
        adChoiceParam.addRule(RIGHT_OF, adTagView.getId());
        adChoiceParam.leftMargin = dp(context, 2);
        adChoiceParam.bottomMargin = dp(context, 2);
        addView(adChoiceView, adChoiceParam);
    }

    private  int  getAdChoiceWidth(){ return  0;}
    private  int  getAdChoiceHeight(){ return 0;}

    /**
     * 初始化广告图标
     */
    public final void initIcon(Context context) {
        iconView = new ImageView(context);
        iconView.setId(6226433);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A 24 dp square icon below the media view, aligned to its left edge.
        LayoutParams iconParams = new LayoutParams(dp(context, 24),
                dp(context, 24));
        // 下面对齐
        iconParams.addRule(BELOW, mediaView.getId());
        iconParams.addRule(ALIGN_LEFT, mediaView.getId());
        iconParams.topMargin = dp(context, 4);
        addView(iconView, iconParams);
        // 添加为可点击view
        clickableViews.add(iconView);
    }

    /**
     * 初始化应用名称
     */
    public final void initAppName(Context context) {
        // 应用名称（14sp、#333333、单行）
        appNameView = new TextView(context);
        appNameView.setId(6226434);
        appNameView.setTextColor(Color.parseColor("#333333"));
        appNameView.setTextSize(14);
        appNameView.setLines(1);
        appNameView.setMaxLines(1);
        // One line, with the width capped at 8 ems.
        appNameView.setMaxEms(8);
        LayoutParams appNameParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 在封面下方、图标右侧
        appNameParams.addRule(BELOW, mediaView.getId());
        // Anchors to iconView, so initIcon has to run first.
        appNameParams.addRule(RIGHT_OF, iconView.getId());
        appNameParams.topMargin = dp(context, 6);
        appNameParams.leftMargin = dp(context, 2);
        addView(appNameView, appNameParams);
        clickableViews.add(appNameView);
    }




    /**
     * 初始化封面
     */
    public final void initMediaView(Context context) {
        mediaView = new MTGMediaView(context);
        // The video plays once, muted and without a progress bar, and full screen is allowed; the
        // view is at least 100 dp tall.
        mediaView.setAllowLoopPlay(false);
        mediaView.setIsAllowFullScreen(true);
        mediaView.setVideoSoundOnOff(false);
        mediaView.setProgressVisibility(false);
        mediaView.setId(6226436);
        mediaView.setMinimumHeight(dp(context, 100));
        LayoutParams mediaParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // 在标题下
        mediaParams.addRule(RelativeLayout.BELOW, titleView.getId());
        // Full width, placed below the title.
        mediaParams.topMargin = dp(context, 4);
        addView(mediaView, mediaParams);
    }

    /**
     * 初始化广告标题
     */
    public final void initTitle(Context context) {
        // 16sp 可多行
        titleView = new TextView(context);
        titleView.setId(6226435);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(16);
        // At most two lines.
        titleView.setMaxLines(2);
        LayoutParams titleParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 在左上角，关闭按钮左侧
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // LEFT_OF the close button keeps the title from running under it.
        titleParams.addRule(LEFT_OF, closeButton.getId());
        titleParams.leftMargin = dp(context, 4);
        titleParams.topMargin = dp(context, 4);
        addView(titleView, titleParams);
        // 点击时需要为可点击文本
        clickableViews.add(titleView);
    }

    /**
     * 初始化广告标识文字
     */
    public final void initAdTag(Context context) {
        adTagView = new TextView(context);
        adTagView.setId(6226439);
        adTagView.setTextColor(Color.parseColor("#CCCCCC"));
        adTagView.setTextSize(10);
        adTagView.setMaxLines(1);
        LayoutParams adTagParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 在封面左下角
        adTagParams.addRule(ALIGN_LEFT,mediaView.getId());
        // Aligned to the media view's bottom-left, so the tag overlays the media.
        adTagParams.addRule( ALIGN_BOTTOM,mediaView.getId());
        adTagParams.leftMargin = dp(context, 2);
        adTagParams.bottomMargin = dp(context, 2);
        addView(adTagView, adTagParams);
    }

    public void initCloseButton(Context context) {
        closeButton = new ImageView(context);
        closeButton.setPadding(0, 0, 0, 0);
        closeButton.setId(6226438);
        closeButton.setClickable(true);
        closeButton.setFocusable(true);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // loadCloseDrawable can return null, which leaves the button clickable but with no image.
        closeButton.setImageDrawable(loadCloseDrawable(context));
        // 在右上角
        LayoutParams closeParams = new LayoutParams(dp(context, 24),dp(context, 24));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.leftMargin = dp(context, 2);
        closeParams.topMargin = dp(context, 4);
        closeParams.rightMargin = dp(context, 4);
        addView(closeButton, closeParams);

        closeButton.setOnClickListener(new MintegralTemplate2CloseClickListener(this));
    }
    
    /**
     * 加载关闭按钮图标
     */
    public final Drawable loadCloseDrawable(Context context) {
        // Returns null for a null context, and also when the asset cannot be opened or decoded;
        // exceptions are printed, not thrown.
        Drawable drawable = null;
        if (context == null) {
            return null;
        }
        AssetManager am = context.getAssets();
        try {
            InputStream is = am.open("mz_ads_x.png");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (bitmap != null) {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Converts dp to pixels through DensityUtil.dip2px with the given context.
     */
    public final int dp(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
    
    /**
     * 添加关闭点击事件监听器
     */
    @Override
    public void setOnCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void setOnRenderListener(RenderListener listener) {
        this.renderListener = listener;
    }

    @Override
    public void bindData(Campaign data) {
        // Stored before the null check, so a null argument also clears the previous campaign.
        this.campaign = data;
        try {
            if (null != this.campaign) {
                adChoiceView.setCampaign(campaign);
                mediaView.setNativeAd(campaign);
                appNameView.setText(campaign.getAppName());
                // The title view gets the app description; its field name does not match the
                // content.
                titleView.setText(campaign.getAppDesc());
                adTagView.setText("Mintegral广告");
                // A ready icon drawable is set directly. Otherwise an ImageLoadListener holding
                // this view goes to the campaign's async icon load, and onRenderSuccess below is
                // called without waiting for it.
                if(campaign.getIconDrawable()!=null){
                    iconView.setImageDrawable(campaign.getIconDrawable());
                }else{
                    campaign.loadIconUrlAsyncWithBlock(new ImageLoadListener(this));
                }

                // 通知绑定数据成功
                if (null != this.renderListener) {
                    this.renderListener.onRenderSuccess();
                }
            } else {
                // 通知绑定数据失败
                if (null != this.renderListener) {
                    // A null campaign is reported as code -1 with a fixed message.
                    this.renderListener
                            .onRenderFail(-1, "Unknown error: ");
                }
            }
        } catch (Throwable t) {
            // Any Throwable while binding is caught and reported as -1 with its message. After
            // destroy, adChoiceView is null, so binding again ends here.
            t.printStackTrace();
            if (null != this.renderListener) {
                this.renderListener.onRenderFail(-1,
                        "Unknown error: " + t.getMessage());
            }
        }
    }

    @Override
    public List<View> getClickableViewList() {
        return this.clickableViews;
    }

    @Override
    public void destroy() {
        // mediaView is destroyed and set to null, so a second destroy skips it; adChoiceView is
        // only dropped, and the other children stay attached.
        if (mediaView != null) {
            mediaView.destory();
            mediaView = null;
        }
        adChoiceView = null;
    }
    
    @Override
    public View getView() {
        // The card is its own render target.
        return this;
    }


}

/*
 * A FrameLayout that hosts a banner ad view and overlays a close button once a close listener is
 * set. Every addView overload adds the child and then calls showCloseButton, which attaches the
 * button the first time through super.addView. Measuring enforces a minimum size and derives
 * height from width at a ratio of 6.4. Attach and detach events are forwarded to two optional
 * listeners.
 */
package com.meizu.comm.core;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BannerAdContainer extends FrameLayout {
    public static final String TAG = SdkConstants.TAG_PREFIX + "BAVContainer";

    public BannerAttachListener windowListener;

    public int minWidth;
    public int minHeight;
    public ImageView closeButton;
    public LayoutParams closeParams;
    public boolean closeEnabled = false;
    public BannerCloseCallback closeListener;
    public BannerAttachListener bannerListener;

    public BannerAdContainer(@NonNull Context context) {
        this(context, null);
    }

    public BannerAdContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initSize(context);
        initCloseButton();
    }

    public static ImageView getCloseButton(BannerAdContainer container) {
        return container.closeButton;
    }

    public static BannerCloseCallback getCloseListener(BannerAdContainer container) {
        return container.closeListener;
    }

    /**
     * The minimum is 200 by 32 dp converted to pixels; at density 3.0 that is 600 by 96.
     */
    public final void initSize(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        minWidth = (int) (200 * density);
        minHeight = (int) (32 * density);
        setMinimumWidth(minWidth);
        setMinimumHeight(minHeight);
    }

    public void setCloseListener(BannerCloseCallback listener) {
        closeListener = listener;
        // The close button is shown once something handles its tap.
        closeEnabled = listener != null;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        showCloseButton();
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        showCloseButton();
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        showCloseButton();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        showCloseButton();
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        showCloseButton();
    }

    /**
     * findViewWithTag searches this view and its descendants, so once the button is attached the
     * whole block is skipped on later addView calls. super.addView is used so adding the button
     * does not re-enter this method. Because the button is added last, it draws above the ad in
     * the frame.
     */
    public final void showCloseButton() {
        if (closeEnabled && findViewWithTag("TAG#AD_CLOSED-BANNER") == null) {
            if (indexOfChild(closeButton) <= 0) {
                super.addView(closeButton, closeParams);
            }
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    public final void initCloseButton() {
        closeButton = new ImageView(getContext());

        closeButton.setOnClickListener(new BannerCloseListener(this));
        closeButton.setTag("TAG#AD_CLOSED-BANNER");

        Drawable icon = AssetDrawableLoader.loadFromAssets(getContext(), "mz_ads_x.png");
        closeButton.setImageDrawable(icon);

        // The size is 24 dp converted to pixels, while the left margin is 12 raw pixels.
        int size = DensityUtil.dpToPx(getContext(), 24.0f);
        closeParams = new FrameLayout.LayoutParams(size, size);
        // Only vertical gravity is set, so the button sits at the left edge.
        closeParams.gravity = Gravity.CENTER_VERTICAL;
        closeParams.leftMargin = 12;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The banner listener is told before the window listener, on both attach and detach.
        if (bannerListener != null){
            bannerListener.onAttachToWindow();
        }
        if (windowListener != null) {
            windowListener.onAttachToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bannerListener != null){
            bannerListener.onDetachFromWindow();
        }
        if (windowListener != null) {
            windowListener.onDetachFromWindow();
        }
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        MeasureSpec.getMode(widthMeasureSpec);
        MeasureSpec.getMode(heightMeasureSpec);
        // Only the width spec sets the size, and height follows from the width. Example at density
        // 3.0: width 400 is raised to 600, height 600 / 6.4 truncates to 93, and that is raised to
        // 96.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        w = w < minWidth ? minWidth : w;
        h = (int) (w / 6.4f);
        h = h < minHeight ? minHeight : h;
        setMeasuredDimension(w, h);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }
}

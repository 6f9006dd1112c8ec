// Stand-in helper for the ad SDK stand-ins in stubs/ (not vendor code): the one plain view a
// banner stand-in shows.
package com.meizu.stubs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A plain banner view. A tap on it (performClick) runs onClick; when onClose is given it holds a
 * small close view (content description "stand-in close") whose tap runs onClose. onShown runs once,
 * the first time the view is attached to a window and shown.
 */
public class StandInBannerView extends FrameLayout {
    private final Runnable onShown;
    private boolean shownReported;

    public StandInBannerView(Context context, final Runnable onClick, final Runnable onClose, Runnable onShown) {
        super(context);
        this.onShown = onShown;
        setContentDescription("stand-in ad");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.run();
                }
            }
        });
        if (onClose != null) {
            View close = new View(context);
            close.setContentDescription("stand-in close");
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose.run();
                }
            });
            LayoutParams lp = new LayoutParams(48, 48);
            lp.gravity = Gravity.TOP | Gravity.END;
            addView(close, lp);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkShown();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        checkShown();
    }

    private void checkShown() {
        if (!shownReported && onShown != null && isAttachedToWindow() && isShown()) {
            shownReported = true;
            post(onShown);
        }
    }
}

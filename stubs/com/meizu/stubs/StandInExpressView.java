// Stand-in helper for the ad SDK stand-ins in stubs/ (not vendor code): the one plain view an
// express (template) stand-in ad renders into its own view.
package com.meizu.stubs;

import android.view.View;
import android.view.ViewGroup;

/**
 * Puts one plain view (content description "stand-in ad") into the given parent. The first time
 * it is on the window the ad counts as shown (onShow); a tap on it (performClick) runs onClick.
 * The template's close is a small view beside it (content description "stand-in close") whose
 * tap runs onClose.
 */
public final class StandInExpressView {

    private StandInExpressView() {
    }

    public static View addTo(ViewGroup parent, final Runnable onShow, final Runnable onClick, final Runnable onClose) {
        View view = tappable(parent, "stand-in ad", onClick);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (onShow != null) {
                    onShow.run();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        View close = tappable(parent, "stand-in close", onClose);
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        parent.addView(close, new ViewGroup.LayoutParams(48, 48));
        return view;
    }

    private static View tappable(ViewGroup parent, String description, final Runnable onTap) {
        View view = new View(parent.getContext());
        view.setContentDescription(description);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTap != null) {
                    onTap.run();
                }
            }
        });
        return view;
    }
}

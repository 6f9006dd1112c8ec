// Stand-in helper for the ad SDK stand-ins in stubs/ (not vendor code): the one plain view a
// full-screen stand-in ad shows.
package com.meizu.stubs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts one plain view over the activity's content view. A tap on it (performClick) runs onClick;
 * taking it off the window (removing it from its parent) is the ad's close and runs onClose once.
 */
public final class StandInAdView {

    private StandInAdView() {
    }

    public static View showFullScreen(Activity activity, final Runnable onClick, final Runnable onClose) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View view = new View(activity);
        view.setContentDescription("stand-in ad");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.run();
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (onClose != null) {
                    onClose.run();
                }
            }
        });
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}

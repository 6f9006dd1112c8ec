// Stand-in helper for the ad SDK stand-ins in stubs/ (not vendor code): the plain view a stand-in
// splash ad shows in its container, and the SDK's own countdown to the dismiss.
package com.meizu.stubs;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows one plain view in a container; a tap on it (performClick) runs onClick. start() counts
 * down SECONDS on the main looper: onTick(msLeft) each second, then onFinish once; cancel() stops it.
 */
public final class StandInSplash {
    public static final long TOTAL_MS = 5000L;
    public static final long STEP_MS = 1000L;

    public interface Countdown {
        void onTick(long millisLeft);

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Countdown countdown;
    private long left = TOTAL_MS;
    private boolean running;

    public StandInSplash(Countdown countdown) {
        this.countdown = countdown;
    }

    public static View show(ViewGroup container, final Runnable onClick) {
        View view = new View(container.getContext());
        view.setContentDescription("stand-in splash ad");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.run();
                }
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (left <= 0) {
                running = false;
                countdown.onFinish();
                return;
            }
            countdown.onTick(left);
            left -= STEP_MS;
            handler.postDelayed(this, STEP_MS);
        }
    };

    public void start() {
        running = true;
        left = TOTAL_MS;
        handler.post(step);
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(step);
    }
}

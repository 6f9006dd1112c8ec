package com.meizu.comm.core;

public class ToutiaoSplashCountdownListener implements CountdownThread.Listener {
    public final SplashSkipAccessor owner;

    public ToutiaoSplashCountdownListener(SplashSkipAccessor owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        // onAdTimeOver fires only if a splash listener is set; the countdown end is otherwise
        // ignored.
        if (SplashSkipAccessor.getSplashAdListener(owner) != null) {
            SplashSkipAccessor.getSplashAdListener(owner).onAdTimeOver();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (SplashSkipAccessor.getCallback(owner) != null) {
            // Ticks go through the internal callback, which posts them on to the user.
            SplashSkipAccessor.getCallback(owner).onTick(millisUntilFinished);
        }
    }
}

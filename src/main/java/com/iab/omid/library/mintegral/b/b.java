/*
 * Tracks whether the screen is on and unlocked by listening for screen-off, screen-on and
 * user-present broadcasts. Each change is pushed to the state publishers of the items returned by
 * a.a().b() and to an optional listener f. A caller stores a context with a(Context), then calls
 * b() to start and c() to stop. All state lives on the static instance.
 */
package com.iab.omid.library.mintegral.b;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

public class b {
    /**
     * The static instance holds a Context, so a(Context) keeps the application context rather than
     * the one passed in.
     */
    @SuppressLint("StaticFieldLeak")
    public static b instance = new b();
    // 屏幕是否处于关闭状态
    public boolean e;
    /**
     * True between b() and c(); while false, screen changes still update e but are not published.
     */
    public boolean d;
    public Context context;
    public BroadcastReceiver c;
    public a f;

    public static b a() {
        return instance;
    }

    public void a(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    public void a(a listener) {
        this.f = listener;
    }

    /**
     * Needs a(Context) first, because registering the receiver uses context. The current state is
     * published right away, so publishers get a value before any broadcast arrives.
     */
    public void b() {
        registerScreenReceiver();
        d = true;
        publishScreenState();
    }

    /**
     * Resets e to false, so the next b() publishes screen-on until a broadcast says otherwise.
     */
    public void c() {
        unregisterScreenReceiver();
        d = false;
        e = false;
        f = null;
    }

    public boolean d() {
        return !e;
    }

    private void updateScreenOff(boolean screenOff) {
        // Only real changes go out: two screen-off broadcasts in a row publish once.
        if (this.e != screenOff) {
            this.e = screenOff;
            if (d) {
                publishScreenState();
                if (f != null) {
                    f.a(d());
                }
            }
        }
    }

    private void registerScreenReceiver() {
        c = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    b.this.updateScreenOff(true);
                } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    // Unlocking marks the screen on, which covers a screen-on broadcast that was
                    // ignored while locked.
                    b.this.updateScreenOff(false);
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    // 屏幕点亮但仍处于锁屏状态时不回调
                    KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    if (km != null && !km.inKeyguardRestrictedInputMode()) {
                        b.this.updateScreenOff(false);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(c, intentFilter);
    }

    private void unregisterScreenReceiver() {
        if (context != null && c != null) {
            context.unregisterReceiver(c);
            c = null;
        }
    }

    private void publishScreenState() {
        boolean screenOn = !e;
        for (com.iab.omid.library.mintegral.adsession.a adSession : com.iab.omid.library.mintegral.b.a.a().b()) {
            adSession.getAdSessionStatePublisher().a(screenOn);
        }
    }

    public interface a {
        void a(boolean isScreenOn);
    }

}

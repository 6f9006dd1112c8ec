package com.iab.omid.library.mintegral.b;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

/**
 * Process-wide screen-state tracker that pushes screen on/off changes to every active ad session
 * and to one optional listener.
 */
public class b {
    @SuppressLint("StaticFieldLeak")
    public static b a_4 = new b();
    // 屏幕是否处于关闭状态
    public boolean e;
    public boolean d;
    public Context b_3;
    public BroadcastReceiver c;
    public a f;

    public static b a() {
        return a_4;
    }

    public void a(@NonNull Context context) {
        this.b_3 = context.getApplicationContext();
    }

    public void a(a listener) {
        this.f = listener;
    }

    /**
     * Registers the receiver before pushing the current state, so an event that arrives during
     * start still reaches the sessions; needs a(Context) called first or registration fails on a
     * null context.
     */
    public void b() {
        e();
        d = true;
        g();
    }

    /**
     * Clears state and drops the listener, so after a restart the screen counts as on again and
     * the listener must be set once more.
     */
    public void c() {
        f();
        d = false;
        e = false;
        f = null;
    }

    public boolean d() {
        return !e;
    }

    /**
     * Fires only on a real change and only while started; duplicate broadcasts such as repeated
     * SCREEN_OFF do nothing.
     */
    private void a(boolean screenOff) {
        if (this.e != screenOff) {
            this.e = screenOff;
            if (d) {
                g();
                if (f != null) {
                    f.a(d());
                }
            }
        }
    }

    private void e() {
        c = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    b.this.a(true);
                } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    b.this.a(false);
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    // 屏幕点亮但仍处于锁屏状态时不回调
                    KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    // Screen on behind the lock screen keeps the off state; USER_PRESENT clears it
                    // later after unlock.
                    if (km != null && !km.inKeyguardRestrictedInputMode()) {
                        b.this.a(false);
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        b_3.registerReceiver(c, intentFilter);
    }

    private void f() {
        // Guard makes a second stop, or a stop before start, a no-op instead of an unregister of
        // an unknown receiver.
        if (b_3 != null && c != null) {
            b_3.unregisterReceiver(c);
            c = null;
        }
    }

    private void g() {
        boolean screenOn = !e;
        for (com.iab.omid.library.mintegral.adsession.a adSession : com.iab.omid.library.mintegral.b.a.a().b()) {
            adSession.getAdSessionStatePublisher().a(screenOn);
        }
    }

    public interface a {
        void a(boolean isScreenOn);
    }

}

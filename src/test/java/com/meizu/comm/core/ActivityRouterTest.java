/*
 * Robolectric test of how ActivityRouter maps an intent's "targetActivity" extra to a registered
 * ActivityLifecycleListener class. It registers a key in the router's static map and then checks
 * three things: every createTarget call builds a new object of that class, an unknown key gives
 * null, and a missing extra gives null. Page is an empty listener used only as the registered
 * class.
 */
package com.meizu.comm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityRouterTest {

    @Test
    public void createTargetGivesANewInstanceOfTheRegisteredClass() {
        // targetMap is static, so this registration stays visible to every later createTarget call
        // on the singleton.
        ActivityRouter.targetMap.put("page", Page.class);
        Intent intent = new Intent().putExtra("targetActivity", "page");
        ActivityLifecycleListener first = ActivityRouter.getInstance().createTarget(intent);
        assertEquals(Page.class, first.getClass());
        // The same intent must give a different object on the second call, so the router builds a
        // new target each time and keeps no cached one.
        assertNotSame(first, ActivityRouter.getInstance().createTarget(intent));
        // A key with no registration yields null rather than an exception.
        assertNull(ActivityRouter.getInstance().createTarget(new Intent().putExtra("targetActivity", "other")));
        // An intent that has no "targetActivity" extra at all also yields null.
        assertNull(ActivityRouter.getInstance().createTarget(new Intent()));
    }

    /**
     * Static nested, so a new instance needs no enclosing test object; every callback is a no-op
     * and each boolean one returns false.
     */
    public static class Page implements ActivityLifecycleListener {
        public void onCreate(Bundle savedInstanceState) {}
        public void onStart() {}
        public void onNewIntent(Intent intent) {}
        public void onRestart() {}
        public void onResume() {}
        public void onPause() {}
        public void onStop() {}
        public void onDestroy() {}
        public void onActivityResult(int requestCode, int resultCode, Intent data) {}
        public void onBackPressed() {}
        public boolean onKeyUp(int keyCode, KeyEvent event) { return false; }
        public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }
        public void onSaveInstanceState(Bundle outState) {}
        public void onRestoreInstanceState(Bundle savedInstanceState) {}
        public boolean onOptionsItemSelected(MenuItem item) { return false; }
        public boolean onCreateOptionsMenu(Menu menu) { return false; }
        public void onAttachedToWindow() {}
        public void onContextMenuClosed(Menu menu) {}
        public void onDetachedFromWindow() {}
        public void onOptionsMenuClosed(Menu menu) {}
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {}
        public boolean onContextItemSelected(MenuItem item) { return false; }
        public boolean onTouchEvent(MotionEvent event) { return false; }
        public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {}
        public void onWindowFocusChanged(boolean hasFocus) {}
        public void setActivity(Activity newActivity) {}
        public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {}
    }
}

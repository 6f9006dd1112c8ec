/*
 * Declares the Activity callbacks, covering lifecycle, results, keys, menus, touch, window and
 * multi-window events, that any class created by ActivityRouter.createTarget must implement. The
 * methods take the same arguments as the matching Activity methods, and each boolean method
 * returns a value the caller can use as the event's handled result.
 */
package com.meizu.comm.core;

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

public interface ActivityLifecycleListener {
    void onCreate(Bundle savedInstanceState);
    void onStart();
    void onNewIntent(Intent intent);
    void onRestart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onBackPressed();
    boolean onKeyUp(int keyCode, KeyEvent event);
    boolean onKeyDown(int keyCode, KeyEvent event);
    void onSaveInstanceState(Bundle outState);
    void onRestoreInstanceState(Bundle savedInstanceState);
    boolean onOptionsItemSelected(MenuItem item);
    boolean onCreateOptionsMenu(Menu menu);
    void onAttachedToWindow();
    void onContextMenuClosed(Menu menu);
    void onDetachedFromWindow();
    void onOptionsMenuClosed(Menu menu);
    void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo);
    boolean onContextItemSelected(MenuItem item);
    boolean onTouchEvent(MotionEvent event);
    void onWindowAttributesChanged(WindowManager.LayoutParams attrs);
    void onWindowFocusChanged(boolean hasFocus);
    /**
     * Gives the implementation the Activity it works with; the interface itself does not fix when
     * this is called relative to onCreate.
     */
    void setActivity(Activity newActivity);
    void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig);
}

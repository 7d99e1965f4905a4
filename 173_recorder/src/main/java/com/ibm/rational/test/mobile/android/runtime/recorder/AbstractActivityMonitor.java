/*
 * Subclasses attach to one activity through the constructor and override hooks to observe its
 * lifecycle, menus, keys, touches and window focus. A hook pair brackets one activity method, so
 * an Incoming hook sees the arguments before the method runs and its Returning hook sees them
 * again afterwards.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder;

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

/**
 * The hooks that the instrumentation weaves into an activity of the application: each method of
 * the activity calls its Incoming hook first and its Returning hook with what it returns, which
 * the hook hands back. A monitor is attached to one activity; these hooks do nothing, and a
 * monitor overrides those it needs.
 */
public abstract class AbstractActivityMonitor {

	/**
	 * The activity whose methods call these hooks; set once and kept for the monitor's life.
	 */
	protected final Activity activity;

	public AbstractActivityMonitor(Activity activity) {
		this.activity = activity;
	}

	public void onCreateIncoming(Bundle bundle) {
	}

	public void onCreateReturning(Bundle bundle) {
	}

	/**
	 * onStart, onResume, onActivityResult, onOptionsMenuClosed, onPause, onStop and onDestroy have
	 * Returning hooks only, so a monitor can act on them only after the activity's own code has
	 * run.
	 */
	public void onStartReturning() {
	}

	public void onResumeReturning() {
	}

	public void onConfigurationChangedIncoming(Configuration newConfig) {
	}

	public void onConfigurationChangedReturning(Configuration newConfig) {
	}

	public void startActivityForResultIncoming(Intent intent, int requestCode) {
	}

	public void startActivityForResultReturning(Intent intent, int requestCode) {
	}

	public void onActivityResultReturning(int requestCode, int resultCode, Intent data) {
	}

	public void onWindowFocusChangedIncoming(boolean hasFocus) {
	}

	public void onWindowFocusChangedReturning(boolean hasFocus) {
	}

	public void invalidateOptionsMenuIncoming() {
	}

	public void invalidateOptionsMenuReturning() {
	}

	/**
	 * A boolean Returning hook's result replaces the method's return value; returning
	 * returnedValue unchanged, as here, leaves the activity's behaviour as it was.
	 */
	public boolean onPrepareOptionsMenuReturning(Menu menu, boolean returnedValue) {
		return returnedValue;
	}

	/**
	 * The Object overloads take the item as an Object, for callers whose item isn't typed as
	 * android.view.MenuItem; a subclass overriding them has to check the type itself.
	 */
	public void onOptionsItemSelectedIncoming(Object menuItem) {
	}

	public void onMenuItemSelectedIncoming(int featureId, MenuItem item) {
	}

	public boolean onMenuItemSelectedReturning(int featureId, MenuItem item, boolean returnedValue) {
		return returnedValue;
	}

	public boolean onOptionsItemSelectedReturning(Object item, boolean returnedValue) {
		return returnedValue;
	}

	public void onOptionsItemSelectedIncoming(MenuItem item) {
	}

	public void dispatchKeyEventIncoming(KeyEvent keyevent) {
	}

	public boolean dispatchKeyEventReturning(KeyEvent keyevent, boolean returnedValue) {
		return returnedValue;
	}

	public boolean onOptionsItemSelectedReturning(MenuItem item, boolean returnedValue) {
		return returnedValue;
	}

	public void onOptionsMenuClosedReturning(Menu menu) {
	}

	public void onBackPressedIncoming() {
	}

	public void onBackPressedReturning() {
	}

	public void onPauseReturning() {
	}

	public void onStopReturning() {
	}

	public void onDestroyReturning() {
	}

	public void onCreateContextMenuIncoming(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	}

	public void onCreateContextMenuReturning(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	}

	public void onContextItemSelectedIncoming(MenuItem item) {
	}

	public boolean onContextItemSelectedReturning(MenuItem item, boolean returnedValue) {
		return returnedValue;
	}

	public void onTouchEventIncoming(MotionEvent event) {
	}

	/**
	 * Returning false here would tell the caller the touch went unhandled, whatever the activity
	 * answered.
	 */
	public boolean onTouchEventReturning(MotionEvent event, boolean returnedValue) {
		return returnedValue;
	}
}

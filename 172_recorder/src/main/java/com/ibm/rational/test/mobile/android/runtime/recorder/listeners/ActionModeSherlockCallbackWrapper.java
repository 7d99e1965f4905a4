/*
 * Records the menu item that a user taps in an ActionBarSherlock action mode, then hands every
 * callback to the application's own callback. install finds the mode held by the activity and
 * swaps the callback inside it for this wrapper. That wrapper keeps the original callback and the
 * activity used to record against.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.app.Activity;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;

/**
 * Records the item of an ActionBarSherlock action mode that the user selects, then passes the
 * action mode's events to the application's callback.
 */
public class ActionModeSherlockCallbackWrapper extends AbstractWrapper implements ActionMode.Callback, IListenerWrapper {

	/**
	 * The application's callback, which gets every event after any recording.
	 */
	private final ActionMode.Callback wrappedCallback;
	private final Activity activity;

	private ActionModeSherlockCallbackWrapper(ActionMode.Callback installedCallback, Activity activity) {
		wrappedCallback = installedCallback;
		this.activity = activity;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (startEvent()) {
			// A Sherlock MenuItem is not an android.view.MenuItem, so its title and id are passed
			// on one by one.
			ActivityRecorderMonitor.getActionRecorder().menuSelectEvent(activity, item.getTitle(), item.getItemId());
			stopEvent();
		}
		// The item is recorded before the application acts on it.
		return wrappedCallback.onActionItemClicked(mode, item);
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		return wrappedCallback.onCreateActionMode(mode, menu);
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return wrappedCallback.onPrepareActionMode(mode, menu);
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		wrappedCallback.onDestroyActionMode(mode);
	}

	/** Wraps the callback of the Sherlock action mode that the activity shows, if any. */
	public static boolean install(final Activity activity) {
		// The activity itself is searched, not its decor view as for the platform's action mode;
		// null means no Sherlock mode is showing.
		Object mode = ViewListenerGetter.findField(activity, ActionMode.class, 2);
		if (mode == null)
			return false;
		// The result tells whether the callback field could be wrapped.
		return ViewListenerGetter.wrapField(mode, ActionMode.Callback.class, 1, new ViewListenerGetter.Wrapping() {
			@Override
			public Object wrap(Object installed) {
				return new ActionModeSherlockCallbackWrapper((ActionMode.Callback) installed, activity);
			}
		});
	}
}

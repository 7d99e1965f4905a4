package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;

/**
 * Records the item of an action mode (the contextual action bar) that the user selects, then
 * passes the action mode's events to the application's callback.
 */
public class ActionModeCallbackWrapper extends AbstractWrapper implements ActionMode.Callback, IListenerWrapper {

	private final ActionMode.Callback wrappedCallback;
	private final Activity activity;

	private ActionModeCallbackWrapper(ActionMode.Callback installedCallback, Activity activity) {
		wrappedCallback = installedCallback;
		this.activity = activity;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (startEvent()) {
			ActivityRecorderMonitor.getActionRecorder().menuSelectEvent(activity, item);
			stopEvent();
		}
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

	/** Wraps the callback of the action mode that the activity's window shows, if any. */
	public static boolean install(final Activity activity) {
		Object mode = ViewListenerGetter.findField(activity.getWindow().getDecorView(), ActionMode.class, 1);
		if (mode == null)
			return false;
		return ViewListenerGetter.wrapField(mode, ActionMode.Callback.class, 1, new ViewListenerGetter.Wrapping() {
			@Override
			public Object wrap(Object installed) {
				return new ActionModeCallbackWrapper((ActionMode.Callback) installed, activity);
			}
		});
	}
}

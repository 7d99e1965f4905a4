package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.app.ActionBar;
import android.app.ActionBar.OnNavigationListener;
import android.app.Activity;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;

/**
 * Records the entry of the action bar's navigation list that the user selects, then passes it to
 * the application's listener. The listener is kept where the action bar keeps it: found in the
 * fields of its classes, one level of helper deep.
 */
public class OnNavigationListenerWrapper extends AbstractWrapper implements OnNavigationListener, IListenerWrapper {

	private final OnNavigationListener wrappedListener;
	private final Activity activity;

	private OnNavigationListenerWrapper(OnNavigationListener installedListener, Activity activity) {
		wrappedListener = installedListener;
		this.activity = activity;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		if (startEvent()) {
			ActivityRecorderMonitor.getActionRecorder().navigationEvent(activity, itemPosition, null, itemId);
			stopEvent();
		}
		return wrappedListener.onNavigationItemSelected(itemPosition, itemId);
	}

	public static boolean install(Activity activity) {
		ActionBar actionBar = activity.getActionBar();
		if (actionBar == null || actionBar.getNavigationMode() != ActionBar.NAVIGATION_MODE_LIST)
			return false;
		OnNavigationListener installed = findListener(actionBar, 2);
		if (installed != null && !(installed instanceof IListenerWrapper)) {
			android.widget.SpinnerAdapter adapter = (android.widget.SpinnerAdapter) ViewListenerGetter.findField(actionBar, android.widget.SpinnerAdapter.class, 3);
			int selected = actionBar.getSelectedNavigationIndex();
			actionBar.setListNavigationCallbacks(adapter, new OnNavigationListenerWrapper(installed, activity));
			actionBar.setSelectedNavigationItem(selected);
		}
		return true;
	}

	private static OnNavigationListener findListener(Object holder, int depth) {
		return (OnNavigationListener) ViewListenerGetter.findField(holder, OnNavigationListener.class, depth);
	}
}

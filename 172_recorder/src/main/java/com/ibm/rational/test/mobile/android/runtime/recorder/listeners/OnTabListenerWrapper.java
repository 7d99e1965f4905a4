/*
 * Wraps the listener of each action bar tab so that selecting a tab records a navigation event
 * with the tab's position and text before the tab's own listener gets it. install runs only while
 * the action bar is in tab mode and handles the tabs present at that time; the unselect and
 * reselect callbacks only forward.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.ActionBar.TabListener;
import android.app.Activity;
import android.app.FragmentTransaction;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;

/**
 * Records the tab of the action bar that the user selects, then passes the tab's events to the
 * application's listener.
 */
public class OnTabListenerWrapper extends AbstractWrapper implements TabListener, IListenerWrapper {

	private static final String LISTENER_NAME = "mCallback"; //$NON-NLS-1$
	/** The item id that tab navigation events carry. */
	private static final long FAKE_ITEM_ID = 16908333L;

	private final TabListener wrappedListener;
	private final Activity activity;

	private OnTabListenerWrapper(TabListener installedListener, Activity activity) {
		wrappedListener = installedListener;
		this.activity = activity;
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction ft) {
		if (startEvent()) {
			CharSequence text = tab.getText();
			// The tab event reuses the navigation event of list mode, with the tab's text and a
			// fixed item ID instead of an adapter entry's ID.
			ActivityRecorderMonitor.getActionRecorder().navigationEvent(activity, tab.getPosition(), text, FAKE_ITEM_ID);
			stopEvent();
		}
		if (wrappedListener != null)
			wrappedListener.onTabSelected(tab, ft);
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction ft) {
		if (wrappedListener != null)
			wrappedListener.onTabUnselected(tab, ft);
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction ft) {
		if (wrappedListener != null)
			wrappedListener.onTabReselected(tab, ft);
	}

	public static boolean install(Activity activity) {
		ActionBar actionBar = activity.getActionBar();
		if (actionBar == null || actionBar.getNavigationMode() != ActionBar.NAVIGATION_MODE_TABS)
			return false;
		for (int i = 0; i < actionBar.getTabCount(); i++) {
			Tab tab = actionBar.getTabAt(i);
			Object installed = ViewListenerGetter.getInstalledListener(tab, LISTENER_NAME, tab.getClass());
			// A tab already wrapped is skipped; one whose field holds no listener gets a wrapper
			// around null, which is why each callback checks for null.
			if (!(installed instanceof IListenerWrapper))
				tab.setTabListener(new OnTabListenerWrapper((TabListener) installed, activity));
		}
		return true;
	}
}

/*
 * Wraps the click listeners of the items of an ActionBarSherlock menu so that selecting such an
 * item records it with its title and ID before the application's listener handles it.
 */
package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.app.Activity;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;
import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;

/**
 * Records the item of an ActionBarSherlock menu that the user selects when the item has a click
 * listener of its own, then passes it on.
 */
public class OnSherlockMenuItemClickListenerWrapper extends AbstractWrapper implements OnMenuItemClickListener, IListenerWrapper {

	private static final String LISTENER_NAME = "mClickListener"; //$NON-NLS-1$

	private final OnMenuItemClickListener wrappedListener;
	private final Activity activity;

	private OnSherlockMenuItemClickListenerWrapper(OnMenuItemClickListener installedListener, Activity activity) {
		wrappedListener = installedListener;
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (startEvent()) {
			ActivityRecorderMonitor.getActionRecorder().menuSelectEvent(activity, item.getTitle(), item.getItemId());
			stopEvent();
		}
		return wrappedListener.onMenuItemClick(item);
	}

	public static boolean install(Activity activity) {
		// The menu is looked for in the activity's own fields, two levels deep, not in its window;
		// no menu there means nothing is installed and false is returned.
		Menu menu = (Menu) ViewListenerGetter.findField(activity, Menu.class, 2);
		if (menu == null)
			return false;
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			Object installed = ViewListenerGetter.getInstalledListener(item, LISTENER_NAME, item.getClass());
			// Items without a click listener are left alone, and checkIsInstallable gets no view
			// since a menu item isn't one.
			if (installed instanceof OnMenuItemClickListener && ViewListenerGetter.checkIsInstallable(null, installed, false))
				item.setOnMenuItemClickListener(new OnSherlockMenuItemClickListenerWrapper((OnMenuItemClickListener) installed, activity));
		}
		return true;
	}
}

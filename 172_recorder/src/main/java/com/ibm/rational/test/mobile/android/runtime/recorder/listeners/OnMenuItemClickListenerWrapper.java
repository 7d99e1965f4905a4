package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;

import com.ibm.rational.test.mobile.android.runtime.recorder.ActivityRecorderMonitor;

/**
 * Records the item of the activity's options menu that the user selects when the item has a click
 * listener of its own (which the activity's menu hooks don't see), then passes it on.
 */
public class OnMenuItemClickListenerWrapper extends AbstractWrapper implements OnMenuItemClickListener, IListenerWrapper {

	private static final String LISTENER_NAME = "mClickListener"; //$NON-NLS-1$

	private final OnMenuItemClickListener wrappedListener;
	private final Activity activity;

	private OnMenuItemClickListenerWrapper(OnMenuItemClickListener installedListener, Activity activity) {
		wrappedListener = installedListener;
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (startEvent()) {
			ActivityRecorderMonitor.getActionRecorder().menuSelectEvent(activity, item);
			stopEvent();
		}
		return wrappedListener.onMenuItemClick(item);
	}

	/** Wraps the click listeners of the items of the menu that the activity's window holds. */
	public static boolean install(Activity activity) {
		Menu menu = (Menu) ViewListenerGetter.findField(activity.getWindow(), Menu.class, 2);
		if (menu == null)
			return false;
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			Object installed = ViewListenerGetter.getInstalledListener(item, LISTENER_NAME, item.getClass());
			if (installed instanceof OnMenuItemClickListener && ViewListenerGetter.checkIsInstallable(null, installed, false))
				item.setOnMenuItemClickListener(new OnMenuItemClickListenerWrapper((OnMenuItemClickListener) installed, activity));
		}
		return true;
	}
}

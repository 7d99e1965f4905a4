/*
 * Sends a "home" navigation selection to the given activity. When the Sherlock action bar view is
 * in compat mode, the Sherlock playback helper does the work. Otherwise, below Honeycomb the
 * action fails with an SDK error. On later versions a menu item with the android.R.id.home id is
 * built by reflection and passed to the window callback's onMenuItemSelected on the UI thread. The
 * instrumentation, view and params arguments are not used.
 */
package com.ibm.rational.test.mobile.android.runtime.playback.engine.actions;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.mobile.android.runtime.playback.engine.IAction;
import com.ibm.rational.test.mobile.android.runtime.playback.engine.SherlockPlaybackUtils;
import com.ibm.rational.test.mobile.android.runtime.service.ServiceUtils;
import com.ibm.rational.test.mobile.android.runtime.util.SherlockUtils;

import java.lang.reflect.Constructor;

/**
 * Invoke home navigation on the default or Sherlock action bar.
 */
public class Action_navigationhome extends Action implements IAction {
	/**
	 * Run the action.
	 * 
	 * @param activity the activity.
	 * @param i a pointer to the instrumentation object.
	 * @param view the window view.
	 * @param params the action parameters.
	 * @throws ActionException If an error occurs.
	 */
	@Override
	public void performAction(Activity activity, Instrumentation i, View view,
			DeviceParameter[] params) throws ActionException {
		performNavigateHome(activity);
	}

	/**
	 * Shared by all instances, so the reflective class and constructor lookup runs only on the
	 * first non-compat call.
	 */
	private static Constructor<?> menuItemConstructor = null;

	private void performNavigateHome(final Activity activity)
			throws ActionException {
		if (activity == null) {
			throw new ActionException(DeviceTestLogEvent.TestLogStatus.ERROR, "ATL_NO_ITEM_FOUND");
		} else {
			/*
			 * Is this a SherlockActionBar
			 */
			Object sherlockActionBarView = SherlockUtils
					.getSherlockActionBarView(activity);

			if (SherlockUtils.isInCompatMode(sherlockActionBarView)) {
				// The helper reports failure by returning an exception instead of throwing it; a
				// null result means success.
				ActionException e = SherlockPlaybackUtils.performNavigateHome(
						this, activity, sherlockActionBarView);
				if (e != null) {
					throw e;
				}
			} else {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
					throw new ActionException(DeviceTestLogEvent.TestLogStatus.ERROR,
							"ATL_SDK_VERSION_TOO_LOW",
							Integer.toString(Build.VERSION_CODES.HONEYCOMB),
							Integer.toString(Build.VERSION.SDK_INT));
				else {
					MenuItem homeMenuItem = null;
					try {
						if (menuItemConstructor == null) {
							Class<?> cls = Class
									.forName("com.android.internal.view.menu.ActionMenuItem");
							menuItemConstructor = cls.getConstructor(
									Context.class, int.class, int.class,
									int.class, int.class, CharSequence.class);
						}
						// The activity is the context, the third int is android.R.id.home and the
						// title is empty.
						homeMenuItem = (MenuItem) menuItemConstructor
								.newInstance(activity, 0,
										android.R.id.home, 0, 0, "");
						
					} catch (Throwable e) {
						e.printStackTrace();
						throw new ActionException(DeviceTestLogEvent.TestLogStatus.ERROR,
								"ATL_EXCEPTION", ServiceUtils
										.exceptionToString(e));
					}
					final MenuItem finalhomeMenuItem = homeMenuItem;
					// The selection is only posted, so this method can return before it runs, and
					// exceptions inside run() never reach the caller as ActionException.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run()	{
							System.out.println(">>>>> dump");
							activity.getWindow().getCallback().onMenuItemSelected(0, finalhomeMenuItem);
						}
					});
				}
			}
		}
	}
}

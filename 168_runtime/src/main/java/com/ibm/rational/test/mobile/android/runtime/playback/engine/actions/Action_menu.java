/*
 * Opens the activity's options menu on the main thread, as the menu key would. A step with no
 * activity is an ERROR.
 */
package com.ibm.rational.test.mobile.android.runtime.playback.engine.actions;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;

/**
 * Opens the activity's options menu, as the device's menu key does.
 */
public class Action_menu extends Action {

	@Override
	public void performAction(final Activity activity, Instrumentation instrumentation, View view, DeviceParameter[] params) throws ActionException {
		if (activity == null)
			throw new ActionException(TestLogStatus.ERROR, "ATL_NO_ACTIVITY_FOUND"); //$NON-NLS-1$
		// Returns only after openOptionsMenu has run on the main thread, which owns the activity's
		// views.
		instrumentation.runOnMainSync(new Runnable() {
			@Override
			public void run() {
				activity.openOptionsMenu();
			}
		});
	}
}

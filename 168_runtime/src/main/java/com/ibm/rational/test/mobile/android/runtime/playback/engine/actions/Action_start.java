package com.ibm.rational.test.mobile.android.runtime.playback.engine.actions;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;

/**
 * Starts the application under test: the activity that launches it, which the next steps play
 * on.
 */
public class Action_start extends Action {

	private static Activity startedActivity;

	/** The activity that the last start launched. */
	public static Activity getStartedActivity() {
		return startedActivity;
	}

	@Override
	public void performAction(Activity activity, Instrumentation instrumentation, View view, DeviceParameter[] params) throws ActionException {
		Context target = instrumentation.getTargetContext();
		Intent intent = target.getPackageManager().getLaunchIntentForPackage(target.getPackageName());
		if (intent == null)
			throw new ActionException(TestLogStatus.FATAL, "ATL_NO_ACTIVITY_FOUND"); //$NON-NLS-1$
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startedActivity = instrumentation.startActivitySync(intent);
	}
}

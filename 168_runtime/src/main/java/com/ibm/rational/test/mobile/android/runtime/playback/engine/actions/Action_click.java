/*
 * Clicks the step's view through its own performClick on the main thread. A missing view or a
 * disabled one is turned down as the step's failure.
 */
package com.ibm.rational.test.mobile.android.runtime.playback.engine.actions;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;

/**
 * Taps the step's view (the recorder's "Click"): the view performs its click on the main thread.
 */
public class Action_click extends Action {

	@Override
	public void performAction(Activity activity, Instrumentation instrumentation, final View view, DeviceParameter[] params) throws ActionException {
		if (view == null)
			throw new ActionException(TestLogStatus.FAILURE, "ATL_NO_ITEM_FOUND"); //$NON-NLS-1$
		if (!view.isEnabled())
			throw new ActionException(TestLogStatus.FAILURE, "ATL_ITEM_DISABLED"); //$NON-NLS-1$
		// runOnMainSync returns only once the click has run, so the engine's idle wait that
		// follows sees what the click caused.
		instrumentation.runOnMainSync(new Runnable() {
			@Override
			public void run() {
				view.performClick();
			}
		});
	}
}

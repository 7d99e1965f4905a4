package com.ibm.rational.test.mobile.android.runtime.playback.engine.actions;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.mobile.android.runtime.playback.engine.IAction;

/**
 * Base of the playback's actions: the step's activity and the event that logs its result, which
 * the engine sets before running the action.
 */
public abstract class Action implements IAction {

	private Activity activity;
	private DeviceTestLogEvent event;

	public void init(Activity activity, DeviceTestLogEvent event) {
		this.activity = activity;
		this.event = event;
	}

	public Activity getActivity() {
		return activity;
	}

	/** The event that logs the step's result. */
	public DeviceTestLogEvent getEvent() {
		return event;
	}

	@Override
	public abstract void performAction(Activity activity, Instrumentation instrumentation, View view, DeviceParameter[] params) throws ActionException;
}

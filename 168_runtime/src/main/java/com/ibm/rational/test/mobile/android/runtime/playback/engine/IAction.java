package com.ibm.rational.test.mobile.android.runtime.playback.engine;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.mobile.android.runtime.playback.engine.actions.ActionException;

/**
 * An action that the playback engine runs for a step: its class is Action_ and the step's action
 * type, in lower case, in the actions' package.
 */
public interface IAction {

	/**
	 * Runs the action on the view found for the step (null for a step without object), in the
	 * current activity; a failure is an ActionException with the status and message to log.
	 */
	void performAction(Activity activity, Instrumentation instrumentation, View view, DeviceParameter[] params) throws ActionException;
}

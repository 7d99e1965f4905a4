package com.ibm.rational.test.mobile.android.runtime.playback.engine;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEntry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEventWithSnapshot;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceAction;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceHWActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;
import com.ibm.rational.test.mobile.android.runtime.playback.engine.actions.Action;
import com.ibm.rational.test.mobile.android.runtime.playback.engine.actions.ActionException;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Plays one step back: finds the object of a step on the user interface (waiting for it as long
 * as the step's timeout), runs the step's action (the class Action_ + its type in lower case) and
 * logs the result: a success, or the status and message of the action's failure; an object that
 * isn't there is a failure.
 */
public final class ATestStep {

	private static final String ACTIONS_PACKAGE = "com.ibm.rational.test.mobile.android.runtime.playback.engine.actions."; //$NON-NLS-1$
	private static final long POLL = 100;

	/** Whether the end-to-end data of the pages that a step loads goes into its log (from a test's second step on). */
	public static boolean populateE2EPageLoadData = false;

	private ATestStep() {
	}

	public static DeviceTestLogEvent execute(Activity activity, Instrumentation instrumentation, DeviceTestStep step,
			boolean snapshot, Map<String, String> variables) {
		DeviceTestLogEvent event = snapshot ? new DeviceTestLogEventWithSnapshot() : new DeviceTestLogEvent();
		event.step = step;
		event.teststep_uid = step.uid;
		event.description = step.description;
		event.application_uid = step.application_uid;
		try {
			DeviceAction action = step instanceof DeviceHWActionStep ? ((DeviceHWActionStep) step).action
					: step instanceof DeviceUIActionStep ? ((DeviceUIActionStep) step).action : null;
			if (action == null || action.type == null)
				throw new ActionException(TestLogStatus.ERROR, "ATL_MISSING_ANY_PARAMETER", String.valueOf(step.uid)); //$NON-NLS-1$
			IAction iAction = newAction(action.type);
			View view = null;
			if (step instanceof DeviceUIActionStep && ((DeviceUIActionStep) step).object != null)
				view = findView(instrumentation, (DeviceUIActionStep) step);
			if (iAction instanceof Action)
				((Action) iAction).init(activity, event);
			iAction.performAction(activity, instrumentation, view, action.parameters);
			SynchronizationPolicies.waitForIdle(instrumentation);
			event.status = TestLogStatus.SUCCESS;
		} catch (ActionException e) {
			event.status = e.getStatus();
			event.entries = new DeviceTestLogEntry[] { new DeviceTestLogEntry(e.getKey(), e.getArgs()) };
		}
		if (event instanceof DeviceTestLogEventWithSnapshot && activity != null)
			((DeviceTestLogEventWithSnapshot) event).userData = snapshot(instrumentation, activity);
		return event;
	}

	private static IAction newAction(String type) throws ActionException {
		try {
			return (IAction) Class.forName(ACTIONS_PACKAGE + "Action_" + type.toLowerCase(Locale.US)).newInstance(); //$NON-NLS-1$
		} catch (ClassNotFoundException e) {
			throw new ActionException(TestLogStatus.ERROR, "ATL_UNKNOWN_ACTION", type); //$NON-NLS-1$
		} catch (ReflectiveOperationException e) {
			throw new ActionException(TestLogStatus.ERROR, "ATL_EXCEPTION", e.toString()); //$NON-NLS-1$
		}
	}

	/** The one view of the step's object, once the application shows it; a failure if none is shown in time, or several are. */
	private static View findView(Instrumentation instrumentation, DeviceUIActionStep step) throws ActionException {
		long end = System.currentTimeMillis() + Math.max(step.timeout, 0) * 1000L;
		while (true) {
			SynchronizationPolicies.waitForIdle(instrumentation);
			List<View> views = AUIObject.findViews(instrumentation, step.object);
			if (views.size() > 1)
				throw new ActionException(TestLogStatus.FAILURE, "ATL_TOO_MANY_ITEM_FOUND"); //$NON-NLS-1$
			if (views.size() == 1)
				return views.get(0);
			if (System.currentTimeMillis() >= end)
				throw new ActionException(TestLogStatus.FAILURE, "ATL_NO_ITEM_FOUND"); //$NON-NLS-1$
			try {
				Thread.sleep(POLL);
			} catch (InterruptedException e) {
				throw new ActionException(TestLogStatus.FAILURE, "ATL_NO_ITEM_FOUND"); //$NON-NLS-1$
			}
		}
	}

	private static Bitmap snapshot(Instrumentation instrumentation, final Activity activity) {
		final Bitmap[] res = new Bitmap[1];
		instrumentation.runOnMainSync(new Runnable() {
			@Override
			public void run() {
				View root = activity.getWindow().getDecorView();
				if (root.getWidth() > 0 && root.getHeight() > 0) {
					res[0] = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
					root.draw(new Canvas(res[0]));
				}
			}
		});
		return res[0];
	}
}

/*
 * Turns each kind of test step into a test log event, leaving the browser work to hooks that
 * subclasses implement. UI actions, object verification points and set-variable steps go through
 * play, which finds the object before acting on it. Hardware steps skip the find and only run the
 * action, while think times, log messages and expression verification points never reach the
 * browser. Every step gets a fresh input built on the shared player variables.
 */
package com.ibm.rational.test.rtw.webgui.execution.playback;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEntry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceHWActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceSetVarStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceThinkTime;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPUIObject;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.UiLogMessage;
import com.ibm.rational.test.rtw.webgui.execution.PlaybackEnvironment;
import com.ibm.rational.test.rtw.webgui.execution.TestPlayerVariables;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

/**
 * Plays the steps of a web UI test: finds the step's object, runs its action, collects the times
 * and the screenshot, and gives the step's result as a test log event.
 */
public abstract class AbstractWebPlayer implements ITestPlayer {

	/**
	 * Key under which the action of a set-variable step leaves the value it read among the
	 * result's objects.
	 */
	private static final String VAR_VALUE = "varvalue"; //$NON-NLS-1$

	protected boolean stopped;
	/**
	 * Lets steps run, reading system properties, before setTestPlayerVariables is called; until
	 * then PlaybackEnvironment holds a separate instance of its own.
	 */
	private ITestPlayerVariables variables = new TestPlayerVariables();

	protected abstract IActionResult findObject(IActionInput input);

	protected abstract IActionResult findImageObject(IActionInput input);

	protected abstract void collectAllTimes(IActionInput input, IActionResult result);

	protected abstract void getScreenShot(IActionInput input, IActionResult result);

	protected abstract IActionResult invokeAction(IActionInput input);

	protected IActionInput createActionInput() {
		return new ActionInput(variables);
	}

	public void setTestPlayerVariables(ITestPlayerVariables variables) {
		this.variables = variables;
		// Also published to the PlaybackEnvironment singleton, so rules and actions with no input
		// read the same settings; this replaces them for the whole program.
		PlaybackEnvironment.getPlaybackEnvironment().setTestVariables(variables);
	}

	public ITestPlayerVariables getTestPlayerVariables() {
		return variables;
	}

	public boolean isStopped() {
		return stopped;
	}

	/** Finds the object, then runs the action on it; the times and screenshot follow. */
	private IActionResult play(IActionInput input) {
		// A null result from findObject counts as success: the action runs and there is no find
		// result to merge.
		IActionResult result = findObject(input);
		if (result == null || result.isSuccess()) {
			IActionResult actionResult = invokeAction(input);
			if (actionResult == null) {
				// Null means no action handled the step's type, so the step fails with
				// ACTION_NOT_IMPLEMENTED naming that type.
				actionResult = ActionResult.failure().message(StatusMessage.ACTION_NOT_IMPLEMENTED, input.getActionType()).result();
			}
			if (result != null) {
				// The find's result is merged into the action's, which becomes the step's result.
				actionResult.addResult(result, false, true, false);
			}
			result = actionResult;
			// Times are collected only when the action ran; after a failed find, control goes
			// straight to the screenshot.
			collectAllTimes(input, result);
		}
		// Taken for failed finds too, whenever the preference is on.
		if (input.getScreenshotPreference().isEnabled()) {
			getScreenShot(input, result);
		}
		// Zero means neither the find, the action nor the hooks set an end time, so the current
		// time fills it and the event always has an end.
		if (result.getEndTimestamp() == 0) {
			result.setEndTimestamp(System.currentTimeMillis());
		}
		return result;
	}

	/** The test log event of a step: its status, messages and times. */
	protected DeviceTestLogEvent createEvent(DeviceTestStep step, IActionResult result) {
		DeviceTestLogEvent event = new DeviceTestLogEvent(step);
		event.status = result.getStatus();
		List<AbstractMap.SimpleEntry<String, String[]>> messages = result.getMessages();
		// One log entry for each message, in order, each keeping its message key and its
		// arguments.
		event.entries = new DeviceTestLogEntry[messages.size()];
		for (int i = 0; i < messages.size(); i++) {
			event.entries[i] = new DeviceTestLogEntry(messages.get(i).getKey(), messages.get(i).getValue());
		}
		event.timestamp = result.getTimestamp();
		event.endTimestamp = result.getEndTimestamp();
		return event;
	}

	public DeviceTestLogEvent executeTestStep(DeviceHWActionStep step, Map<String, String> actionProperties) {
		// Requires createActionInput to return an ActionInput, for setDeviceStep and the property
		// map.
		ActionInput input = (ActionInput) createActionInput();
		input.setDeviceStep(step);
		if (actionProperties != null) {
			// The caller's properties are added only under keys the input lacks, so values already
			// there are kept.
			actionProperties.forEach(input.getActionProperties()::putIfAbsent);
		}
		IActionResult result = invokeAction(input);
		if (result == null) {
			result = ActionResult.failure().message(StatusMessage.ACTION_NOT_IMPLEMENTED, input.getActionType()).result();
		}
		// The end time is always overwritten here, unlike play, which keeps one already set.
		result.setEndTimestamp(System.currentTimeMillis());
		return createEvent(step, result);
	}

	/** Reads the object's property into the variable; actionProperties takes the value. */
	public DeviceTestLogEvent executeTestStep(DeviceSetVarStep step, Map<String, String> actionProperties) {
		ActionInput input = (ActionInput) createActionInput();
		input.setDeviceStep(step);
		IActionResult result = play(input);
		// The value is written back only on success, under the step's variable key; a missing
		// value stores null, so the key is still set.
		if (result.isSuccess() && actionProperties != null) {
			Object value = result.getResultObject(VAR_VALUE);
			actionProperties.put(step.variableKey, value != null ? value.toString() : null);
		}
		return createEvent(step, result);
	}

	/** Waits the preferred think time when it is shorter than the recorded one, else the recorded. */
	public DeviceTestLogEvent executeTestStep(DeviceThinkTime step) {
		// Recorded 5000 ms with preferred 2000 waits 2000 and logs the modified time; a preferred
		// 8000, or a negative one, waits the recorded 5000.
		boolean usePreferred = step.preferredThinktime >= 0 && step.preferredThinktime < step.thinktime;
		long time = usePreferred ? step.preferredThinktime : step.thinktime;
		IActionResult result;
		try {
			// Thread.sleep rejects negative times, so only a positive time sleeps.
			if (time > 0) {
				Thread.sleep(time);
			}
			result = usePreferred ? ActionResult.success().message(StatusMessage.MODIFIED_THINKTIME, Long.toString(time)).result()
					: ActionResult.successResult();
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers still see the interruption; the step logs an
			// error instead of throwing.
			Thread.currentThread().interrupt();
			result = ActionResult.error().message(StatusMessage.EXCEPTION_DURING_THINK).result();
		}
		result.setEndTimestamp(System.currentTimeMillis());
		DeviceTestLogEvent event = createEvent(step, result);
		event.isThinkStep = true;
		return event;
	}

	public DeviceTestLogEvent executeTestStep(DeviceUIActionStep step) {
		ActionInput input = (ActionInput) createActionInput();
		input.setDeviceStep(step);
		// UI actions and object verification points take the same path through play; the action
		// chosen depends on the step the input holds.
		return createEvent(step, play(input));
	}

	public DeviceTestLogEvent executeTestStep(DeviceVPUIObject step) {
		ActionInput input = (ActionInput) createActionInput();
		input.setDeviceStep(step);
		return createEvent(step, play(input));
	}

	/** A verification point on an expression alone: this player has no action for it. */
	public DeviceTestLogEvent executeTestStep(DeviceVPStep step) {
		// Such a step always fails without touching the browser, its message naming the step's
		// class.
		return createEvent(step, ActionResult.failure()
				.message(StatusMessage.STEP_NOT_IMPLEMENTED, step.getClass().getSimpleName()).result());
	}

	/** Writes the message into the log. */
	public DeviceTestLogEvent executeTestStep(UiLogMessage step) {
		// Always a success; the text becomes the argument of a MESSAGE entry.
		IActionResult result = ActionResult.success().message(StatusMessage.MESSAGE, step.message).result();
		result.setEndTimestamp(System.currentTimeMillis());
		return createEvent(step, result);
	}
}

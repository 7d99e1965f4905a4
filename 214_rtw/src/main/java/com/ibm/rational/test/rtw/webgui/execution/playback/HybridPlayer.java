/*
 * Plays web test steps by routing each action between two action players, the JS player and the
 * web player held in the fields, trying one first and handing non-fatal failures to the other.
 * Object lookup, image matching, timing collection and screenshots each call the two players in
 * their own order and merge what they return into one step result. The inherited stopped flag ties
 * stopTest to cleanUp: cleanup is sent only after stopTest has run.
 */
package com.ibm.rational.test.rtw.webgui.execution.playback;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.ImageTypeUtils;

public class HybridPlayer extends AbstractWebPlayer {

	/**
	 * Experimental mode name; when set on an input, invokeAction tries the web player first and
	 * findObject no longer takes its early success shortcut.
	 */
	public static final String WDPLAYER_FIRST = "wdplayer";
	private ITestActions<? extends IAction, ?> webPlayer;
	private ITestActions<? extends IAction, ?> jsPlayer;
	/**
	 * System property name; when it is set and the input has a device UI object, findObject
	 * returns success without any search.
	 */
	private static final String RFT_USE_RTWW = "rft.use.rtww";

	public HybridPlayer(ITestActions<? extends IAction, ?> webPlayer,
			ITestActions<? extends IAction, ?> jsPlayer) {
		this.webPlayer = webPlayer;
		this.jsPlayer = jsPlayer;
	}

	@Override
	protected IActionResult findObject(IActionInput input) {

		IActionResult result;
		if ((result = findImageObject(input)) != null) {
			return result;
		}
		// The final || binds last, so the device-object-and-property test alone returns success;
		// otherwise every exclusion must hold, e.g. an "onchange" step outside web-player-first
		// mode returns success unsearched, while "onclick" with enableasyncaction "true" falls
		// through to the search, and a missing enableasyncaction reads as false through
		// Boolean.valueOf.
		if (!("onmouseover".equals(input.getActionType()))
				&& !("onrightclick".equals(input.getActionType()))
				&& (!input.isExperimentalMode(WDPLAYER_FIRST))
				&& (!("onclick".equals(input.getActionType()))
						|| !(Boolean
								.valueOf(input
										.getActionProperties()
										.get("enableasyncaction"))))
				&& (!("onkeypress".equals(input.getActionType()))
						|| !(Boolean
								.valueOf(input
										.getActionProperties()
										.get("enableasyncaction"))))
				&& !"dragAndDrop".equalsIgnoreCase(input.getActionType())
				&& !"ondblclick".equalsIgnoreCase(input.getActionType())
				&& !"ontap".equalsIgnoreCase(input.getActionType())
				|| (input.getDeviceUIObject() != null && System
						.getProperty(RFT_USE_RTWW) != null)) {
			return ActionResult.successResult();
		}
		result = jsPlayer.executeAction(IAction.ACTION_FIND, input);
		// A FATAL JS result is returned as is; after another failure the web player's search
		// replaces it only if that search succeeds, so otherwise the JS failure is reported.
		if (!result.isSuccess()
				&& DeviceTestLogEvent.TestLogStatus.FATAL != result.getStatus()) {
			IActionResult wdresult = webPlayer.executeAction(IAction.ACTION_FIND,
					input);
			if (wdresult.isSuccess()) {
				result = wdresult;
			}
		}

		return result;
	}

	/**
	 * Returns null for inputs that are neither image nor image VP types, which tells findObject to
	 * carry on with its normal lookup.
	 */
	@Override
	protected IActionResult findImageObject(IActionInput input) {

		// Handle image candidates
		if (ImageTypeUtils.isImageType(input)) {
			IActionResult result = ActionResult.failureResult();

			long startTime = System.currentTimeMillis();

			// Each pass asks the JS player for candidates and then the web player for a match,
			// until a match or getTimeout milliseconds; with a timeout of 0 the loop never runs
			// and the failure result stands.
			while (!result.isSuccess()
					&& System.currentTimeMillis() - startTime < input
							.getTimeout()) {
				// Find image candidates through the JS player
				jsPlayer.executeAction(IAction.ACTION_FINDIMAGECANDIDATES,
						input);
				// Find the image through the web player
				result = webPlayer.executeAction(IAction.ACTION_FINDIMAGE,
						input);

			}
			// Set the image candidate through the JS player
			result.addResult(jsPlayer.executeAction(
					IAction.ACTION_SETIMAGECANDIDATE, input), false, false,
					true);

			return result;
		}
		// VP for Image type is handled in the jsPlayer
		if (ImageTypeUtils.isVPImageType(input)) {
			return jsPlayer.executeAction(IAction.ACTION_FIND, input);
		}

		return null;
	}

	/**
	 * Runs only for successful steps whose web player accepts the times action; its start time
	 * replaces the step's except on Firefox or Chrome with performance data enabled, while end
	 * time and PERF_DATA are always copied.
	 */
	@Override
	protected void collectAllTimes(IActionInput input, IActionResult result) {
		if (result.isSuccess()
				&& webPlayer.canExecuteAction(IAction.ACTION_COLLECT_TIMES,
						input)) {
			IActionResult cres = webPlayer.executeAction(
					IAction.ACTION_COLLECT_TIMES, input);
			if (!(input.getBrowserInfo() == BrowserInfo.FIREFOX || input
					.getBrowserInfo() == BrowserInfo.CHROME)
					|| !input.isPerformanceDataEnabled()) {
				result.setTimestamp(cres.getTimestamp());
			}
			result.setEndTimestamp(cres.getEndTimestamp());
			result.addResultObject(IActionResult.PERF_DATA,
					cres.getResultObject(IActionResult.PERF_DATA));

		}
	}

	/**
	 * Captures when the result has no screenshot yet or the page scrolled, first storing the
	 * step's success as the "stepresult" property; JS player first, web player as fallback, and
	 * only a successful capture is merged.
	 */
	@Override
	protected void getScreenShot(IActionInput input, IActionResult result) {
		if (result.getResultObject(IActionResult.SCREENSHOT_DATA) == null
				|| Boolean.TRUE.equals(result
						.getResultObject(IActionResult.PAGE_SCROLLED))) {
			input.getActionProperties().put(
					"stepresult",
					String.valueOf(result.isSuccess()));
			IActionResult sres = invokeActionInternal(IAction.ACTION_SCREENSHOT,
					input, jsPlayer, webPlayer);
			if (sres != null && sres.isSuccess()) {
				result.addResult(sres, false, false, true);
			}
		}
	}

	/**
	 * JS player first with the web player as fallback, reversed in web-player-first mode and for
	 * drag-and-drop or double-click, both compared ignoring case.
	 */
	@Override
	protected IActionResult invokeAction(IActionInput input) {
		if (!input.isExperimentalMode(WDPLAYER_FIRST)
				&& !input.getActionType().equalsIgnoreCase(
						IAction.ACTION_ON_DRAG_DROP)
				&& !input.getActionType().equalsIgnoreCase(
						IAction.ACTION_ON_DOUBLE_CLICK)) {
			return invokeActionInternal(input.getActionType(), input,
					jsPlayer, webPlayer);
		} else {
			return invokeActionInternal(input.getActionType(), input,
					webPlayer, jsPlayer);
		}
	}

	/**
	 * The first player runs only if it accepts the action; the fallback runs after no result or a
	 * non-FATAL failure, though a failed drag-and-drop is not retried, and null comes back when
	 * neither player accepts the action.
	 */
	private static IActionResult invokeActionInternal(String actionKey,
			IActionInput input, ITestActions<?, ?> player,
			ITestActions<?, ?> fallbackPlayer) {

		IActionResult result = null;
		if (player.canExecuteAction(actionKey, input)) {
			ClientTracer.debug("Executing action {0} using {1} first",
					actionKey, player.getPlayerName());
			result = player.executeAction(actionKey, input);
		}

		if ((result == null // Player does not support this action
				|| (!result.isSuccess()
						&& DeviceTestLogEvent.TestLogStatus.FATAL != result
								.getStatus()
						&& !actionKey
								.equalsIgnoreCase(IAction.ACTION_ON_DRAG_DROP)))
				&& fallbackPlayer.canExecuteAction(actionKey, input)) {
			ClientTracer.debug("Executing action {0} using {1}", actionKey,
					fallbackPlayer.getPlayerName());
			IActionResult wresult = fallbackPlayer.executeAction(actionKey,
					input);
			// With two results the step result is the fallback's, status restored after the merge,
			// so a JS FAILURE followed by a web SUCCESS gives SUCCESS carrying the JS result's
			// objects.
			if (wresult != null && result != null) {
				DeviceTestLogEvent.TestLogStatus status = wresult.getStatus();
				try {
					// If both players failed and the fallback timed out finding the object, the
					// first player's result is kept. In every other case the first result's
					// objects are merged into the fallback's, whose status stays the step's.
					if (wresult.getStatus() == DeviceTestLogEvent.TestLogStatus.FAILURE
							&& result.getStatus() == DeviceTestLogEvent.TestLogStatus.FAILURE
							&& wresult
									.getMessages()
									.get(0)
									.getKey()
									.equals("CTL_TIMEOUT_FIND")) {
						return result;
					} else {
						wresult.addResult(result, false, false, true);
					}
				} catch (NullPointerException npe) {
					wresult.addResult(result, false, false, true);
				}
				wresult.setStatus(status);
			}
			result = wresult;
		}
		return result;
	}

	/**
	 * Sends stop to the web player only, then sets the flag that cleanUp requires.
	 */
	@Override
	public void stopTest() {
		// called before cleanUp
		IActionInput event = createActionInput();
		webPlayer
				.executeAction(IAction.ACTION_STOP, event);
		stopped = true;
	}

	@Override
	public void cleanUp() {
		if (stopped) {
			IActionInput input = createActionInput();
			webPlayer.executeAction(IAction.ACTION_CLEANUP,
					input);
		}
	}

	/**
	 * Returns the string form of the web player's UID result object, or null when it has none.
	 */
	@Override
	public String getTestRunUid() {
		IActionInput event = createActionInput();
		IActionResult result = webPlayer.executeAction(
				IAction.ACTION_GETUID, event);
		Object uid = result.getResultObject(IActionResult.UID);
		if (uid != null) {
			return uid.toString();
		}
		return null;
	}
}

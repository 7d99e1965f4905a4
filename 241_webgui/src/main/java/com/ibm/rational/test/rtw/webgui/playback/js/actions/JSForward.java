package com.ibm.rational.test.rtw.webgui.playback.js.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;

public class JSForward extends BaseJSAction {

	@Override
	public IActionResult execute( IActionInput event ) {
		// This uses an inline script instead of the contributor and does not retry in iframes. It
		// uses getTimeout, not the script timeout.
		return jsExecutor.runScript(
				false,
				"function goForward() { history.go(1); return true; }",
				"goForward",
				event,
				this,
				event.getRepeatPeriod(), event.getTimeout());
	}

	@Override
	public IActionResult parseResponse( Object response ) {
		// Only a response whose string form is exactly "true" counts as success.
		boolean success = response != null && "true".equals( response.toString() );
		if (success) {
			return ActionResult.successResult(); 
		} else {
			return ActionResult.failureResult();
		}
	}

}

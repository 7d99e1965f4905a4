/*
 * Stops the current page load by running a small script in the browser, then turns the script's
 * reply into a success or failure result.
 */
package com.ibm.rational.test.rtw.webgui.playback.js.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;

/**
 * JavaScript execution implementation for "stop()"
 */
public class JSStopPageLoad extends BaseJSAction {

	@Override
	public IActionResult execute(IActionInput actionInput) {
		// The script tries window.stop first and falls back to document.execCommand('Stop').
		// Errors are swallowed, so the script still reports true, through the callback when one is
		// passed or otherwise as its return value.
		String script = "function stopLoad(callback) { "+
						  "try { "+
						    "if(window.stop) { "+
						      "window.stop(); "+
		                    "} else { "+
		                      "document.execCommand('Stop'); "+
				            "} "+
				          "} catch(e) {} "+
						  "if(callback) { "+
						    "callback(true); "+
						  "} else { "+
						    "return true; "+
						  "} "+
				         "}";
		return jsExecutor.runScript(false, script, "stopLoad", actionInput, this,actionInput.getRepeatPeriod(), actionInput.getTimeout());
	}

	@Override
	public IActionResult parseResponse(Object response) {
		// Only a reply whose string form is exactly "true" counts, so a null reply or "TRUE" gives
		// failure.
		boolean success = (response != null && "true".equals(response.toString()));
		if(success){
			return ActionResult.successResult();
		}else{
			return ActionResult.failureResult();
		}
	}

}

package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;

/**
 * WebDriverRestore
 *	
 */
public class WebDriverRestore extends BaseWebDriverAction {

	/**
	 * method executeAction to perform the actions
	 * @param event is the primary source of action properties
	 * @return IActionResult is the output for the event with success/failure details set by the function
	 */
	@Override
	public IActionResult executeAction(IActionInput event) {
		// Restore reuses the resize action with the same input and reports its result. With no
		// browser size set there is nothing to restore, so the step reports success.
		IActionResult result = new WebDriverBrowserResize( driver ).executeAction(event);
		return event.get("webui.browser.size") == null ? ActionResult.successResult() : result;
	}
}

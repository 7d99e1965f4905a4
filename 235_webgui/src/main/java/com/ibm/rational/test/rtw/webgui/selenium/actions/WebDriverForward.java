/*
 * Replays a browser "forward" step by moving the inherited WebDriver session one entry forward in
 * its history, then reporting success.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;

public class WebDriverForward extends BaseWebDriverAction
{

	@Override
	public IActionResult executeAction(IActionInput event) {
		
		//go forward in browser history
		this.driver.navigate().forward();
		// Success is returned whether or not the page changed; any exception thrown by forward()
		// propagates to the caller.
		return ActionResult.successResult();
	}




}

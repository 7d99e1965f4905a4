/*
 * Maximizes the browser window through the inherited driver's window API and always returns
 * success; there is no catch here, so any driver exception goes to the caller.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;

/**
 * Implements action to Maximize the browser.
 * 
 */
public class WebDriverMaximize extends BaseWebDriverAction {
	@Override
	public IActionResult executeAction(IActionInput event) {
		driver.manage().window().maximize();

		return ActionResult.successResult();
	}
}

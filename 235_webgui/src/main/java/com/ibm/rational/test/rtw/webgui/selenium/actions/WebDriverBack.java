/*
 * Playback action that steps the browser back one history entry through the inherited WebDriver.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;

public class WebDriverBack extends BaseWebDriverAction {

	@Override
	public IActionResult executeAction(IActionInput event) {
		driver.navigate().back();
		// Success is reported whenever back() returns without throwing.
		return ActionResult.successResult();
	}
}

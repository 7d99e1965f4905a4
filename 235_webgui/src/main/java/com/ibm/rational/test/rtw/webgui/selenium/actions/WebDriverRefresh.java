/*
 * Reloads the page currently open in the inherited driver's browser, then reports the action as
 * succeeded.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;

public class WebDriverRefresh extends BaseWebDriverAction {

	@Override
	public IActionResult executeAction(IActionInput event) {
		driver.navigate().refresh();
		// Reached only if the refresh call returns without throwing.
		return ActionResult.successResult();
	}

}

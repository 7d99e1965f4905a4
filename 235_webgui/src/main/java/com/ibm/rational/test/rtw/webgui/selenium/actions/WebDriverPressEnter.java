/*
 * Sends the Enter key to the element already held in theElement and reports success.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;

import org.openqa.selenium.Keys;

/**
 * Action class implements action to press 'Enter' Key
 * 
 */
public class WebDriverPressEnter extends BaseWebDriverAction {

	@Override
	public IActionResult executeAction(IActionInput event) {
		IActionResult result = null;
		// No lookup happens here, unlike in the double-click and drag actions. An empty field
		// gives a TIMEOUT_WHILE_FIND failure, while sendKeys errors go to the caller.
		if (theElement != null) {
			theElement.sendKeys(Keys.ENTER);
			result = ActionResult.successResult();
		}else {
			result = ActionResult.failure().message(StatusMessage.TIMEOUT_WHILE_FIND).result();
		}
		return result;
	}
}

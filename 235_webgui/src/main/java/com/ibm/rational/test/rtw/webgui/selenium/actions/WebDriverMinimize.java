/*
 * Hides the browser by moving its window rather than minimizing it, and then reports success.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;

import org.openqa.selenium.Point;

/**
 * Implements action to Minimize the browser by moving it off screen
 * 
 */
public class WebDriverMinimize extends BaseWebDriverAction {
	@Override
	public IActionResult executeAction(IActionInput event) {
		// The top-left corner goes to (0, -1000), above the visible screen, and the window keeps
		// its size.
		driver.manage().window().setPosition(new Point(0, -1000));
		return ActionResult.successResult();
	}
}

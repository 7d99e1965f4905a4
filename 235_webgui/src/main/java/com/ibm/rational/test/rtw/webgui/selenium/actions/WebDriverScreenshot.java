package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayerVariables;
import com.ibm.rational.test.rtw.webgui.selenium.SeleniumUtils;

import java.awt.image.BufferedImage;

/**
 * WebDriverScreenshot
 *
 */
public class WebDriverScreenshot extends BaseWebDriverAction {

	/**
	 * takes a screenshot of the page
	 * @param event is the primary source of action properties
	 * returns IActionResult  is the result object which has SCREENSHOT_DATA
	 */
	@Override
	public IActionResult executeAction(IActionInput event) {
		IActionResult result = null;
		// A null image yields a plain failure with no message.
		BufferedImage image = SeleniumUtils.getScreenShot(driver);
		if (image != null) {
				// Callers read the image and its PAGE type by these key names, so the keys must
				// stay unchanged.
				result = ActionResult.success().addResultObject("SCREENSHOT_DATA",image) //$NON-NLS-1$
							.addResultObject("SCREENSHOT_TYPE", ITestPlayerVariables.ScreenshotPreference.ScreenshotType.PAGE).result(); //$NON-NLS-1$
		}
		else {
			result=ActionResult.failureResult();
		}
		return result;
	}
}

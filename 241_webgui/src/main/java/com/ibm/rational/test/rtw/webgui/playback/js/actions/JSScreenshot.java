/*
 * Captures the desktop screen with AWT instead of running a browser script, and returns the image
 * as a successful result marked as a full-screen screenshot. Any exception turns into a plain
 * failure result, for example when Robot cannot be created in a headless environment.
 */
package com.ibm.rational.test.rtw.webgui.playback.js.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayerVariables;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

public class JSScreenshot extends  BaseJSAction{

	@Override
	public IActionResult execute(IActionInput actionInput) {
		
		IActionResult actionResult = null;
		BufferedImage image = null;
		
		try {
			Robot robot = new Robot();
			// A Rectangle built from a screen size starts at 0,0, so a 1920x1080 default screen
			// yields a 1920x1080 capture from the top-left corner.
			image = robot.createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
			
			actionResult = ActionResult.success()
					.addResultObject("SCREENSHOT_DATA", image)
					.addResultObject("SCREENSHOT_TYPE", ITestPlayerVariables.ScreenshotPreference.ScreenshotType.SCREEN)
					.result();
		} catch (Exception e) {
			// The failure result carries no message about the cause, and the exception is traced
			// only when ERROR tracing is enabled.
			actionResult = ActionResult.failureResult();
			if(ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
				ClientTracer.exception(e);
			}
		}
		return actionResult;
	}
}

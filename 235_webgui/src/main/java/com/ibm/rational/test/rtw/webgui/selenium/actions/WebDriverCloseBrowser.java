/*
 * Closes the current browser window, then switches the driver back to the main window through
 * WebDriverSwitchWindow. The returned result reflects only the close; a failed switch is just
 * traced, and with no driver the result is null.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

import org.openqa.selenium.JavascriptExecutor;

/**
 * An WebDriverAction to close the current browser window
 * and switch back to the main window.
 * 
 */
public class WebDriverCloseBrowser extends BaseWebDriverAction {

	public IActionResult executeAction(IActionInput event) {
		IActionResult closeBrowserResult = null;
		if (null != driver) {
			try {
				JavascriptExecutor js = (JavascriptExecutor) driver;
				// Clearing onbeforeunload keeps a page's leave-page handler from prompting and
				// holding up the close.
				String script = "window.onbeforeunload = null;";
				js.executeScript(script);
				driver.close();
				closeBrowserResult = ActionResult.successResult();
			} catch (Exception e) {
				closeBrowserResult = ActionResult.failureResult();
				if(ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG))
					ClientTracer.exception(e);
			}
			
			if(driver.getMainWindowHandle() != null) {
				try {
					// A new switch action is given this action's driver and run with the same
					// input, so it targets the main window handle the driver kept.
					WebDriverSwitchWindow action= new WebDriverSwitchWindow(driver.getMainWindowHandle());
					action.setDriver(getDriver());
					action.execute(event);
				} catch (Exception e) {
					if(ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG))
						ClientTracer.exception(e);
				}
			}
		} 
		return closeBrowserResult;
	}
}

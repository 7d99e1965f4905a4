package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;

public class WebDriverClearSessionData extends BaseWebDriverAction {

	private static final String CLEAR_LOCAL_STORAGE = "window.localStorage.clear();";
	private static final String CLEAR_SESSION_STORAGE = "window.sessionStorage.clear();";

	public WebDriverClearSessionData(){
		super();
	}
	
	@Override
	public IActionResult executeAction(IActionInput event) {
		//Clear the browsers session data.
		//Currently attempts to delete cookies & local/session storage.  This could be extended
		// to remove service worker data or caches etc.
		driver.manage().deleteAllCookies();
		// The script has no format specifiers, so String.format returns it unchanged. Storage is
		// cleared only for the origin of the currently loaded page.
		driver.executeScript(String.format(CLEAR_LOCAL_STORAGE));
		driver.executeScript(String.format(CLEAR_SESSION_STORAGE));
		
		// Always reports success. Exceptions from the driver calls propagate to the caller.
		return ActionResult.successResult();
	}
}

/*
 * Custom code that turns on JavaScript debugging and registers JSConsoleLogsEnabler's start action
 * for the browser.
 */
package com.ibm.rational.test.rtw.webgui.diagnostics;

import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;
import com.ibm.rational.test.rtw.webgui.diagnostics.trace.JSConsoleLogsEnabler;
import com.ibm.rational.test.rtw.webgui.execution.playback.IStartAction;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebGuiDriver;

public class ShowJSConsoleLogs extends BaseCustomCode {

	public ShowJSConsoleLogs() {
		System.setProperty("jsDebugEnabled", "true");
	}

	protected IStartAction<WebGuiDriver> getWDStartAction(
			ITestExecutionServices tes, String[] args) {
		// The cast is unchecked and relies on the start action being for WebGuiDriver.
		return (IStartAction<WebGuiDriver>) JSConsoleLogsEnabler
				.getStartAction();
	}

}

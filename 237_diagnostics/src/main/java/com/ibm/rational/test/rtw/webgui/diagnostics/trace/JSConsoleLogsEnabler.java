package com.ibm.rational.test.rtw.webgui.diagnostics.trace;

import com.ibm.rational.test.rtw.webgui.execution.playback.IBrowserStartObserver;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverStartBrowser;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebGuiDriver;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.support.events.AbstractWebDriverEventListener;

public class JSConsoleLogsEnabler {

	/**
	 * Registers itself on the driver once the browser starts, so logs are traced after every
	 * script the driver executes.
	 */
	private static class JSConsolePrinter extends AbstractWebDriverEventListener implements IBrowserStartObserver<WebGuiDriver> {
		/**
		 * One instance per start action, so a log type disabled after a failure stays disabled for
		 * every browser it starts.
		 */
		private TracerUtils tu = new TracerUtils();

		JSConsolePrinter() {
		}

		@Override
		public void browserStarted(WebGuiDriver driver) {
			driver.register(this);
		}

		@Override
		public void afterScript(String script, WebDriver driver) {
			tu.showBrowserLogs(driver);
		}
	}

	/**
	 * Creates a browser start action that adds the logging capabilities to the
	 * browser and traces the available logs after each JS script execution.
	 * 
	 * @return the start action
	 */
	public static WebDriverStartBrowser getStartAction() {
		WebDriverStartBrowser start = new WebDriverStartBrowser() {
			// Must run before the browser starts; showBrowserLogs needs these logging
			// capabilities.
			protected void addCapability(DesiredCapabilities cap) {
				TracerUtils.addLogCapability(cap);
			}
		};
		start.registerStartObserver(new JSConsolePrinter());
		return start;
	}
}

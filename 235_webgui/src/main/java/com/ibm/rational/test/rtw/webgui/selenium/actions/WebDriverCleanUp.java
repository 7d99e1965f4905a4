/*
 * Records which browser kinds were started during playback through one shared observer registered
 * with the start action, and later closes the driver processes for one of those kinds.
 * Registration happens in the constructor and only on Windows, Mac or Unix, so an instance must be
 * built before browsers start for the flags to be set. The flags are only ever set to true here,
 * and executeAction acts on the first set kind in the order Firefox, Safari (Mac only), Chrome,
 * Edge, Opera.
 */
package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IBrowserStartObserver;
import com.ibm.rational.test.rtw.webgui.execution.playback.IStartAction;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.selenium.OSUtils;
import com.ibm.rational.test.rtw.webgui.selenium.WebdriverUtils;

import org.openqa.selenium.Platform;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.edge.EdgeDriver;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.opera.OperaDriver;
import org.openqa.selenium.safari.SafariDriver;

/**
 * CleanUp action : closes the driver processes of the browsers
 * that were started during playback.
 */
public class WebDriverCleanUp extends BaseWebDriverAction {
	
	/**
	 * Observer whose flags are shared by all cleanup instances; the nested Holder class is
	 * initialized by the JVM on the first getInstance call, which creates exactly one instance.
	 */
	private static class StartedBrowsers implements IBrowserStartObserver<WebGuiDriver> {
		
		private StartedBrowsers() {
			// only the getInstance method should call the constructor
		}
		private static class Holder {
			private static final StartedBrowsers instance = new StartedBrowsers();
		}
		private boolean firefoxUsed = false;
		private boolean safariUsed = false;
		private boolean chromeUsed = false;
		private boolean edgeUsed = false;
		private boolean operaUsed = false;


		public static StartedBrowsers getInstance() {
			return Holder.instance;
		}
		public boolean isFirefoxUsed() {
			return firefoxUsed;
		}
		public boolean isSafariUsed() {
			return safariUsed;
		}
		public boolean isChromeUsed() {
			return chromeUsed;
		}
		public boolean isEdgeUsed(){
			return edgeUsed;
		}
		public boolean isOperaUsed(){
			return operaUsed;
		}

		@Override
		public void browserStarted(WebGuiDriver driver) {
			if (driver!=null){
				WebDriver wd = driver.getWrappedDriver();
				// Each start sets at most one flag, matched on the wrapped driver's class; a kind
				// already flagged falls through and changes nothing.
				if (!firefoxUsed && wd instanceof FirefoxDriver){
					firefoxUsed = true;
				} else if(!safariUsed && wd instanceof SafariDriver){
					safariUsed =true;
				} else if(!chromeUsed && wd instanceof ChromeDriver){
					chromeUsed = true;
				} else if(!edgeUsed && wd instanceof EdgeDriver){
					edgeUsed = true;
				} else if(!operaUsed && wd instanceof OperaDriver){
					operaUsed = true;
				}
			}
		}
	}
	
	/**
	 * Computed once at class load; on other platforms the observer is never registered, so every
	 * flag stays false and cleanup returns failure.
	 */
	private static final boolean isWindows = Platform.WINDOWS == OSUtils.CURRENT_PLATFORM;
	private static final boolean isMac = Platform.MAC == OSUtils.CURRENT_PLATFORM;
	private static final boolean isUnix = Platform.UNIX == OSUtils.CURRENT_PLATFORM;

	/**
	 * @param driverStartMgr
	 *            The start action notifying which browsers are started.
	 */
	public WebDriverCleanUp(IStartAction<WebGuiDriver> driverStartMgr) {
		super();
		if (isWindows || isMac || isUnix ) {
			driverStartMgr.registerStartObserver(StartedBrowsers.getInstance());
		}
	}
	
	@Override
	public IActionResult executeAction(IActionInput input) {
		// Stays a failure when no tracked browser was used or the chosen close call reports false.
		IActionResult result = ActionResult.failureResult();
		// Only one branch runs: if both Firefox and Chrome were used, only gecko drivers are
		// killed.
		if (StartedBrowsers.getInstance().isFirefoxUsed()){
			ClientTracer.trace("Killing Geckos");
			boolean done = WebdriverUtils.killGeckoDrivers();
			if (done) result = ActionResult.successResult();
		} else if (isMac && StartedBrowsers.getInstance().isSafariUsed()){
			ClientTracer.trace("Closing automated Safari");
			boolean done = WebdriverUtils.closeAutomatedSafariOnMac();
			if (done) result = ActionResult.successResult();
		} else if (StartedBrowsers.getInstance().isChromeUsed()){
			ClientTracer.trace("Closing automated chrome");
			boolean done = WebdriverUtils.closeChromeDriver();
			if (done) result = ActionResult.successResult();
		} else if (StartedBrowsers.getInstance().isEdgeUsed()){
			ClientTracer.trace("Closing automated edge");
			boolean done = WebdriverUtils.closeEdgeDriver();
			if (done) result = ActionResult.successResult();
		}
		else if (StartedBrowsers.getInstance().isOperaUsed()){
			ClientTracer.trace("Closing automated opera");
			boolean done = WebdriverUtils.closeOperaDriver();
			if (done) result = ActionResult.successResult();
		}
		return result;
	}
}

/*
 * Drives desktop Safari through SafariDriver. getCapabilities clears Safari browsing data when
 * that option is selected and returns empty capabilities, which createBrowserDriver ignores,
 * building its own SafariOptions instead. After the driver starts, the Safari application is
 * brought to the front on Mac. Profile reporting and driver versions do not apply here, so those
 * methods return null.
 */
package com.ibm.rational.test.rtw.webgui.selenium.browser;

import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClear;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClearHandler;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.IBrowsingDataClear;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.selenium.WebdriverUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.openqa.selenium.Platform;
import org.openqa.selenium.UnexpectedAlertBehaviour;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.safari.SafariDriver;
import org.openqa.selenium.safari.SafariOptions;

public class SafariBrowser extends AbstractWebDriverBrowser {
	private static final String ID = "safari"; //$NON-NLS-1$

	@Override
	public DesiredCapabilities getCapabilities(String extraInfoJsonStr, IActionResult result) {
		if(BrowserDataClear.isClearBrowserDataSelected()) {
			// Safari has no profile, so null is passed to the platform clear-data handler.
			clearBrowserData(null);
		}
		
		return new DesiredCapabilities();
	}

	@Override
	public WebDriver createBrowserDriver(DesiredCapabilities cap, String extraInfoJsonStr) {
		
		SafariOptions so = new SafariOptions();
		so.setUnhandledPromptBehaviour(UnexpectedAlertBehaviour.IGNORE);
		WebDriver wd = new SafariDriver(so);
		// Activating the app puts the new Safari window in front; on other platforms the call does
		// nothing.
		bringBrwoserToForeground("Safari"); //$NON-NLS-1$
		return wd;
		
	}
	
	/**
	 * Returns false only when the shell process cannot start and error tracing is enabled; every
	 * other path, including non-Mac platforms, returns true. The process is not waited on.
	 */
	private static boolean bringBrwoserToForeground(String browser){ 
		if(Platform.getCurrent().compareTo(Platform.MAC) == 0){ // only in Mac
			// The escaped quotes make the shell pass osascript a script like tell app "Safari" to
			// activate.
			String cmd = "osascript -e \" tell app \\\"" + browser + "\\\" to activate\""; //$NON-NLS-1$ //$NON-NLS-2$
					
			List<String> shellcmnd = new ArrayList<String>();
			shellcmnd.add("/bin/sh"); //$NON-NLS-1$
			shellcmnd.add("-c"); //$NON-NLS-1$
			shellcmnd.add(cmd);
			ProcessBuilder pb = new ProcessBuilder(shellcmnd);
			try {
				pb.start();
			} catch (IOException e) {
				if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)){
				  ClientTracer.exception(e);
				  return false;
				  }
			}
		}
		return true;
	}

	@Override
	public void setDriverPaths() {
		// kill the existing Safari drivers instances
		WebdriverUtils.killSafariDrivers();
	}

	@Override
	public String getCapabilitiesToReport(DesiredCapabilities cap) {
		return null;
	}

	// Clears the Safari browsing data
	public void clearBrowserData(String userProfile){
		IBrowsingDataClear ib = BrowserDataClearHandler.getBrowserHandlerInstance().getPlatformBasedBrowserInstance(SafariBrowser.ID);
		if(ib != null){
			ib.clearBrowserData(userProfile);
		}
	}

	@Override
	public String getDriverVersion() {
		return null;
	}
	
	@Override
	public String fetchPackageDriverVersion() {
		return null;
	}
}

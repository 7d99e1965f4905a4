/*
 * Launches Safari through Selenium for the recorder. setProperty must supply the ISafariSettings
 * before startSelClient runs. startSelClient stops leftover Safari drivers, applies the proxy
 * through the setting's proxifier when HTTP recording, starts SafariDriver and opens a fixed local
 * startup page. The class always reports that a running instance is used, and never that the
 * browser is already running.
 */
package com.ibm.rational.test.rtw.webgui.client;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.rtw.webgui.recorder.RecorderActivator;
import com.ibm.rational.test.rtw.webgui.selenium.WebdriverUtils;

import java.net.MalformedURLException;
import java.net.URL;

import org.openqa.selenium.safari.SafariDriver;

public class SelSafariClientDelegate extends SelClientDelegate {

	ISafariSettings safariSetting;

	@Override
	public void setProperty(String name, Object value) throws UnsupportedPropertyException {
		if ("SEL_SAFARI_PROPERTY".equals(name)) { //$NON-NLS-1$
			safariSetting = (ISafariSettings) value;
			return;
		} else {
			super.setProperty(name, value);
		}
	}

	public void setProxySettings() {
		boolean isHttpRecording = safariSetting.isHttpRecording();
		if (isHttpRecording) {
			// The proxy is applied through the proxifier, not through driver capabilities; without
			// HTTP recording nothing is changed.
			safariSetting.getDelegateProxifier().proxify(safariSetting.getPort());
		}
	}

	@Override
	public void startSelClient() {
		try {
			// Existing Safari driver processes are stopped before a new SafariDriver is created.
			WebdriverUtils.killSafariDrivers();

			setProxySettings();

			webDriver = new SafariDriver();
			webDriver.get(getStartupURL());

			dispatchBrowserIdForRecording();

			populateBrowserVersion(webDriver);
			populateAppList(webDriver, 1000);
		} catch (Exception e) {
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0025E_RECORDER_SAFARICLIENTEXCEPTION", //$NON-NLS-1$
						69, e);
			}
		}
	}

	@Override
	public String getStartupURL() {
		String SERVER_URL = "http://localhost:7878"; //$NON-NLS-1$
		String BLANK_PAGE = "about:blank"; //$NON-NLS-1$
		String url = SERVER_URL + "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.webgui.IWebGuiService/?action=getRecorderLandingPage&test=webgui"; //$NON-NLS-1$
		try {
			URL u = new URL(url);
			return u.toString();
		} catch (MalformedURLException e) {
			return BLANK_PAGE;
		}
	}

	@Override
	protected void closeWebDriver() {
		super.closeWebDriver();
		// After the superclass closes the session, the automated Safari on Mac is closed.
		WebdriverUtils.closeAutomatedSafariOnMac();
	}

	@Override
	public boolean isUsingRunningBrowserInstance() {
		// Always true, which matches the browser id dispatch that startSelClient makes every time.
		return true;
	}

	@Override
	protected boolean browserAlreadyRunning() {
		return false;
	}
}

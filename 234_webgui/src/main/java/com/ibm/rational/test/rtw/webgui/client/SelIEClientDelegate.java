/*
 * Launches Internet Explorer through Selenium for the recorder, ignoring zoom settings and
 * unexpected alerts. It waits for the recorder landing page before reading the browser version and
 * application list. It keeps no settings object, uses a fixed local startup URL and never reports
 * a browser as already running.
 */
package com.ibm.rational.test.rtw.webgui.client;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.rtw.webgui.recorder.RecorderActivator;
import com.ibm.rational.test.rtw.webgui.selenium.WebdriverUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.time.Duration;

import org.openqa.selenium.By;
import org.openqa.selenium.UnexpectedAlertBehaviour;
import org.openqa.selenium.ie.InternetExplorerDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

public class SelIEClientDelegate extends SelClientDelegate {

	@Override
	public void setProperty(String name, Object value) throws UnsupportedPropertyException {
		// The IE property is accepted, but its value is thrown away.
		if ("SEL_IE_PROPERTY".equals(name)) { //$NON-NLS-1$
			return;
		} else {
			super.setProperty(name, value);
		}
	}

	@Override
	public void startSelClient() {
		try {

			DesiredCapabilities d = new DesiredCapabilities();
			d.setCapability("ignoreZoomSetting", true); //$NON-NLS-1$
			d.setCapability("unexpectedAlertBehaviour", UnexpectedAlertBehaviour.IGNORE); //$NON-NLS-1$

			WebdriverUtils.getInstance().setIEDriverPath();

			webDriver = new InternetExplorerDriver(d);
			webDriver.get(getStartupURL());

			// Waits up to 15 seconds for the element with id configApp. A timeout goes to the
			// catch below, so the version and application list are not filled in.
			WebDriverWait wdw = new WebDriverWait(webDriver, Duration.ofSeconds(15));
			wdw.until(ExpectedConditions.presenceOfElementLocated(By.id("configApp"))); //$NON-NLS-1$

			populateBrowserVersion(webDriver);
			populateAppList(webDriver, 1000);
		} catch (Exception e) {
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0024E_RECORDER_IECLIENTEXCEPTION", //$NON-NLS-1$
						69, e);
			}
		}
	}

	@Override
	public String getStartupURL() {
		// The URL is a constant; a MalformedURLException returns about:blank instead.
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
	protected boolean browserAlreadyRunning() {
		return false;
	}
}

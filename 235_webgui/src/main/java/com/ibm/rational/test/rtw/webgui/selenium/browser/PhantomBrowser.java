/*
 * Supplies PhantomJS settings for the webdriver browser framework. It builds a capability set that
 * leaves alerts alone, turns on JavaScript and fixes the page user agent, and it points driver
 * path setup at PhantomJS through the shared WebdriverUtils instance.
 */
package com.ibm.rational.test.rtw.webgui.selenium.browser;

import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.selenium.WebdriverUtils;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.DesiredCapabilities;

public class PhantomBrowser extends AbstractWebDriverBrowser{

	@Override
	public DesiredCapabilities getCapabilities(String extraInfoJsonStr, IActionResult res) {
		
		DesiredCapabilities capability = new DesiredCapabilities();
		// With "ignore", an unexpected alert stays open; the driver neither accepts nor dismisses
		// it.
		capability.setCapability("unexpectedAlertBehaviour", "ignore");
		capability.setJavascriptEnabled(true);
		// PhantomJS reads this page setting, so every page sees this fixed Linux Chrome-style
		// agent string.
		capability.setCapability("phantomjs.page.settings.userAgent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/53 (KHTML, like Gecko) Chrome/15.0.87");
		return capability;
	}

	@Override
	public WebDriver createBrowserDriver(DesiredCapabilities cap, String extraInfoJsonStr) {
		
		return null;
	}

	@Override
	public void setDriverPaths() {
		WebdriverUtils.getInstance().setPhantomjsDriverPath();
	}

	public void clearBrowserData(String userProfile) {
	}

	@Override
	public String getCapabilitiesToReport(DesiredCapabilities capabilities) {
		return null;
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

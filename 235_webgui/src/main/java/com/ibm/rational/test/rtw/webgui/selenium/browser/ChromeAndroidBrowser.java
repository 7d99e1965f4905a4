/*
 * Builds Appium capabilities and a RemoteWebDriver session for Chrome on Android, either on a
 * local Appium server or on a device cloud. getCapabilities parses the extra-info JSON and stores
 * its deviceType in the inherited browserType field. createBrowserDriver and
 * getCapabilitiesToReport both read that field, so the base startBrowser calls getCapabilities
 * first.
 */
package com.ibm.rational.test.rtw.webgui.selenium.browser;

import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.util.MobilePreferencesReader;
import com.ibm.rational.test.rtw.webgui.selenium.utils.Util;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;

public class ChromeAndroidBrowser extends AbstractWebDriverBrowser {

    /**
     * Sent as the "version" capability only in the unprefixed (cloud or Appium 1.x) branch.
     */
    private static final String PLATFORM_VERSION = "9.0";
	private static final String BROWSERSTACK = "BrowserStack";
	private static final String APPIUM_COLON = "appium:";
	private static final String AUTOMATION_NAME = "automationName";
	private static final String PLATFORM_ANDROID = "Android";

	@Override
    public WebDriver createBrowserDriver(DesiredCapabilities capabilities, final String extraInfoJsonStr) {

        // browserType was set by getCapabilities, so the Appium URL is resolved for the same
        // device type.
        MobilePreferencesReader mobilePreferencesReader = new MobilePreferencesReader(browserType, variables);

        //Reads appium url from preference
        String url = mobilePreferencesReader.getAppiumUrl();
        URL urlObj = null;

        try {
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            // The base startBrowser catches this, marks the result FATAL and rethrows it.
            throw new IllegalStateException("Invalid Appium URL: " + url, e);
        }

        return new RemoteWebDriver(urlObj, capabilities, false);
    }

    @Override
    public void setDriverPaths() {
        // No driver paths
    }

	@Override
    public DesiredCapabilities getCapabilities(final String extraInfoJsonStr, final IActionResult result) {
        // Holds lower-case cloud names; the lookup below trims and lower-cases browserType before
        // comparing.
        final Set<String> deviceSet = new HashSet<>();
        Collections.addAll(deviceSet,  
        		"bitbar", "perfecto", DEVICE_TYPE_PCLOUDY.toLowerCase(), DEVICE_TYPE_BROWSERSTACK.toLowerCase(), DEVICE_TYPE_LAMBDATEST.toLowerCase());
		JSONObject extraInfoJson = null;
        // A null string or a parse failure leaves extraInfoJson null, so getDeviceType returns ""
        // and the session is treated as local.
        try {
            if (extraInfoJsonStr != null) {
                extraInfoJson = JSONObject.parse(new StringReader(extraInfoJsonStr));
            }
        } catch (final IOException e2) {
            //No need of any action
        }
		this.browserType = getDeviceType(extraInfoJson);

        final DesiredCapabilities capabilities = DesiredCapabiltiesProvider.getInstance().getCapabilities(browserType, variables, result, PLATFORM_ANDROID);

        // A null result is passed back, and startBrowser then returns null without starting a
        // driver.
        if (capabilities == null) {
            return capabilities;
        }

		if (extraInfoJson != null) {
			String deviceType = (String) extraInfoJson.get("deviceType");
			// Bitbar needs the target browser
			if (deviceType != null && deviceType.equalsIgnoreCase("Bitbar")) {
				// This is added before the LambdaTest early return, so it applies to every
				// capability branch that follows.
				capabilities.setCapability("bitbar_target", "Chrome");
			}
		}

        final MobilePreferencesReader mobilePreferencesReader = new MobilePreferencesReader(browserType, variables);
        final String appiumUrl = mobilePreferencesReader.getAppiumUrl();
		boolean isDeviceCloud = false;

        if (browserType != null && deviceSet.contains(browserType.trim().toLowerCase())) {
			isDeviceCloud = true;
        }

		// LambdaTest sessions skip all Appium-specific keys and the platformName setting below.
		if (isDeviceCloud && browserType.equalsIgnoreCase(DEVICE_TYPE_LAMBDATEST)) {
			return capabilities;
		}

		// Device clouds never query the Appium status endpoint. A local server that reports a
		// version above 1 gets W3C "appium:"-prefixed keys. The deviceName already set without a
		// prefix is copied under the prefixed key.
		if (!isDeviceCloud && Util.getAppiumVersion(appiumUrl + "/status") > 1) {
			capabilities.setCapability(APPIUM_COLON + AUTOMATION_NAME, "UIAutomator2");
			capabilities.setCapability(APPIUM_COLON + "browserName", "Chrome");
			capabilities.setCapability(APPIUM_COLON + "appActivity", "com.google.android.apps.chrome.Main");
			capabilities.setCapability(APPIUM_COLON + "deviceName", capabilities.getCapability("deviceName"));
		} else {
			// Reached by device clouds other than LambdaTest and by Appium 1.x servers, which take
			// unprefixed keys plus Chrome options.
			capabilities.setCapability(AUTOMATION_NAME, "UIAutomator2");
			capabilities.setCapability("browserName", "Chrome");
			capabilities.setCapability("version", PLATFORM_VERSION);
			final ChromeOptions chromeOptions = new ChromeOptions();
			// disable chrome permission prompts
			chromeOptions.addArguments("deny-permission-prompts");
			// allow cross origin requests
			chromeOptions.addArguments("--remote-allow-origins=*");
			capabilities.setCapability("goog:chromeOptions", chromeOptions);
		}

		capabilities.setCapability("platformName", PLATFORM_ANDROID);
		if (browserType != null && browserType.equalsIgnoreCase(BROWSERSTACK)) {
			// BrowserStack additionally gets an "os" key alongside platformName.
			capabilities.setCapability("os", "android");
		}

        return capabilities;
    }

	@Override
    public String getCapabilitiesToReport(final DesiredCapabilities cap) {
		if (browserType != null && browserType.equalsIgnoreCase(DEVICE_TYPE_PCLOUDY)) {
        	return DEVICE_TYPE_PCLOUDY + ": " + (String) cap.getCapability("pCloudy_DeviceFullName");
		} else {
			// Example: with no "avd" capability and appium:deviceName "Pixel", the report is
			// "Android:Pixel". With an avd set, the report is "Emulator:Pixel". The unprefixed
			// deviceName is the fallback when the prefixed one is absent.
			String devicePrefix = 
				(cap.getCapability("avd") == null) ? "Android:" : "Emulator:";
			Object deviceName = cap.getCapability("appium:deviceName");
			if (deviceName == null) {
				deviceName = cap.getCapability("deviceName");
			}
			return devicePrefix + deviceName;
		}
    }

    public void clearBrowserData(final String userProfile) {
        //no need to clear browser data for Chrome android
    }

    @Override
    public String getDriverVersion() {
		//No currentVersion for Driver
        String currentdriverVersion = null;
        return currentdriverVersion;
    }

    @Override
    public String fetchPackageDriverVersion() {
    	// No need to fetch the driver Version
        String packagedriverversion = null;
        return packagedriverversion;
    }
}

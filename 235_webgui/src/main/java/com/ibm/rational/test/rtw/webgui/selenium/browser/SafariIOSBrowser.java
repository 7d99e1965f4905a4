/*
 * Builds Appium capabilities for mobile Safari on iOS simulators, real devices and device clouds,
 * then opens a RemoteWebDriver at the Appium URL. getCapabilities must run before
 * createBrowserDriver, because it stores the Appium URL read from mobile preferences in appiumUrl.
 * Capability keys gain an "appium:" prefix when the server at that URL reports a version above 1.
 * For local runs it also picks a WebDriverAgent port from static counters shared by all instances,
 * probing each port over HTTP until one does not answer.
 */
package com.ibm.rational.test.rtw.webgui.selenium.browser;

import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.util.MobilePreferencesReader;
import com.ibm.rational.test.rtw.webgui.selenium.utils.Util;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;

public class SafariIOSBrowser extends AbstractWebDriverBrowser {
	/**
	 * Each counter is incremented before use, so simulator ports cycle over 8101 to 8125 and real
	 * device ports over 8126 to 8150.
	 */
	private static final int WDA_PORT_SIMULATOR_INITIAL = 8100;
	private static final int WDA_PORT_SIMULATOR_LAST = 8125;
	private static final int WDA_PORT_REAL_DEVICE_INITIAL = 8125;
	private static final int WDA_PORT_REAL_DEVICE_LAST = 8150;
	private static int wdaPortForSimulator = WDA_PORT_SIMULATOR_INITIAL;
	private static int wdaPortForRealDevice = WDA_PORT_REAL_DEVICE_INITIAL;
	private static final String COLON = ":";
	private static final String STATUS = "/status";
	/**
	 * Extra ports probed after the first; if all are busy the last one probed is still returned.
	 */
	private static final int MAX_RETRY_COUNT = 25;
	private String appiumUrl;
	private static final String PCLOUDY = "pCloudy";
	private static final String BROWSERSTACK = "BrowserStack";
	private static final String PERFECTO = "perfecto";
	private static final String BITBAR = "Bitbar";
	private static final String LAMBDATEST = "LambdaTest";
	private static final String APPIUM_COLON = "appium:";
	private static final String AUTOMATION_NAME = "automationName";
	private static final String PLATFORM_VERSION = "platformVersion";
	private static final String DEVICE_NAME = "deviceName";
	private static final String AUTOMATION_XCUITEST = "XCUITest";
	private static final String BROWSER_SAFARI = "Safari";
	private static final String PLATFORM_NAME = "platformName";
	private static final String PLATFORM_IOS = "iOS";
	private static final String PLATFORM_OPERATING_SYSTEM = "os";
	private static final String VERSION = "VERSION";

	@Override
	public WebDriver createBrowserDriver(DesiredCapabilities capabilities, String extraInfoJsonStr) {
		URL urlObj = null;

		try {
			urlObj =  new URL(appiumUrl);
		} catch (MalformedURLException e) {}
		return new RemoteWebDriver(urlObj, capabilities, false);
	}

	@Override
	public void setDriverPaths() {
		//does nothing
	}

	@Override
	public DesiredCapabilities getCapabilities(String extraInfoJsonStr, IActionResult result) {
		JSONObject extraInfoJson = null;
		try {
			if (extraInfoJsonStr != null) {
				extraInfoJson = JSONObject.parse(new StringReader(extraInfoJsonStr));
			}
		} catch (IOException e) {}
		browserType = getDeviceType(extraInfoJson);
		DesiredCapabilities capabilities = DesiredCapabiltiesProvider.getInstance().getCapabilities(browserType, variables, result, PLATFORM_IOS);
		// A null from the provider is returned as is, with no iOS keys added.
		if(capabilities == null) {
			return capabilities;
		}
		boolean isRealDevice = false;
		boolean isDeviceCloud = false;
		// Kept only when no other version is found, and sent only to Appium servers of version 1.
		String platformVersion = "11.4";
		String deviceName = null;
		String deviceType = null;
		if(extraInfoJson != null) {
			isRealDevice = (Boolean)extraInfoJson.get("isRealDevice");
			deviceName = (String)extraInfoJson.get("deviceIdOrName");
			deviceType = (String)extraInfoJson.get("deviceType");
			isDeviceCloud = ((deviceType.equalsIgnoreCase(BITBAR) || (deviceType.equalsIgnoreCase(PERFECTO) ||  deviceType.equalsIgnoreCase(PCLOUDY)|| deviceType.equalsIgnoreCase(BROWSERSTACK) || deviceType.equalsIgnoreCase(LAMBDATEST))));
			// Names ending in ")" take device name and version from the iOS device preferences;
			// other names come from the extra info.
			if(!deviceName.endsWith(")")) {
				if(deviceType != null && deviceType.equalsIgnoreCase(BITBAR)) {
					capabilities.setCapability("bitbar_target", BROWSER_SAFARI);
				}else if (deviceType != null && (!deviceType.equalsIgnoreCase(PERFECTO)) && (!deviceType.equalsIgnoreCase(PCLOUDY)) && (!isRealDevice)) {
					// Local simulator names carry the version after an underscore: "iPhone 8_12.1"
					// gives device "iPhone 8" and version "12.1".
					String[] deviceDetails = deviceName.split("_");

					deviceName = deviceDetails[0];
					if(deviceDetails.length >1) {
						platformVersion = deviceDetails[1];
					} //if not provided keep the default 11.4
				}
			} else {
				boolean deviceSelected = Boolean.valueOf(variables.get("webui.iosdevice.selected"));
				if (deviceSelected) {
					platformVersion = variables.get("webui.iosdevice.platformversion");
					deviceName = variables.get("webui.iosdevice.name");

					deviceName = deviceName!=null?deviceName.replaceAll("^\"+|\"+$", "").trim(): deviceName; //$NON-NLS-1$ //$NON-NLS-2$

					// A preference name containing iPhone or iPad is a simulator; anything else,
					// such as a device id, counts as a real device. A value like "sim:iPhone X"
					// keeps only the part after the first colon.
					if(deviceName != null && (deviceName.contains("iPhone") || deviceName.contains("iPad"))) {

						if(deviceName.contains(":")) {
							String[] deviceDetails = deviceName.split(":");

							deviceName = deviceDetails[1];
						}
						isRealDevice = false;
					} else {
						isRealDevice = true;
					}
				}
			}
		}
		MobilePreferencesReader mobilePreferencesReader = new MobilePreferencesReader(browserType, variables);;
		appiumUrl = mobilePreferencesReader.getAppiumUrl();

		// LambdaTest cloud runs receive the provider capabilities unchanged.
		if(isDeviceCloud && browserType.equalsIgnoreCase(LAMBDATEST)) {
			return capabilities;
		}

		// The Appium status endpoint is queried here and again below; Bitbar always gets the
		// prefixed keys.
		if(Util.getAppiumVersion(appiumUrl+STATUS) > 1 || (deviceType != null && deviceType.equalsIgnoreCase(BITBAR))){
			capabilities.setCapability(APPIUM_COLON+AUTOMATION_NAME, AUTOMATION_XCUITEST);
			capabilities.setCapability(APPIUM_COLON+"browserName", BROWSER_SAFARI);
			capabilities.setCapability(APPIUM_COLON+DEVICE_NAME, deviceName);
		}else {
			capabilities.setCapability(AUTOMATION_NAME, AUTOMATION_XCUITEST);
			capabilities.setCapability("browserName", BROWSER_SAFARI);
			capabilities.setCapability(PLATFORM_VERSION, platformVersion);
			capabilities.setCapability(DEVICE_NAME, deviceName);
		}

		if(deviceType != null && (!deviceType.equalsIgnoreCase(BROWSERSTACK)) && ((!deviceType.equalsIgnoreCase(BITBAR)))) {
			capabilities.setCapability(PLATFORM_OPERATING_SYSTEM,PLATFORM_IOS);
		}
		if (deviceType != null && deviceType.equalsIgnoreCase(BITBAR)) {
			capabilities.setCapability(APPIUM_COLON + PLATFORM_OPERATING_SYSTEM, PLATFORM_IOS);
			capabilities.setCapability(APPIUM_COLON + PLATFORM_NAME, PLATFORM_IOS);
		} else {
			capabilities.setCapability(PLATFORM_NAME, PLATFORM_IOS);
		}

		// Cloud runs stop here, before any WebDriverAgent port is probed or set.
		if(isDeviceCloud) {
			return capabilities;
		}

		if(isRealDevice) {
			setRealDeviceCapabilities(capabilities, deviceName);
			if(Util.getAppiumVersion(appiumUrl+STATUS) > 1) {
				capabilities.setCapability(APPIUM_COLON+"wdaLocalPort", getWdaPortForRealDevice(getHost(appiumUrl)));
			}else {
				capabilities.setCapability("wdaLocalPort", getWdaPortForRealDevice(getHost(appiumUrl)));
			}
		}else {
			// use simulator
			if(Util.getAppiumVersion(appiumUrl+STATUS) > 1) {
				capabilities.setCapability(APPIUM_COLON+"wdaLocalPort", getWdaPortForSimulator(getHost(appiumUrl)));
			}else {
				capabilities.setCapability("wdaLocalPort", getWdaPortForRealDevice(getHost(appiumUrl)));
			}
		}

		boolean nativeWebScreenshot = Boolean.valueOf(variables.get("webui.devicescreenshot.type"));
		if(nativeWebScreenshot) {
			capabilities.setCapability("nativeWebScreenshot", nativeWebScreenshot);
		}
		return capabilities;
	}

	/**
	 * Real devices get startIWDP; udid and signing ids are added only when the Xcode org id option
	 * is selected with a non-blank id, and a blank signing id defaults to "iPhone Developer".
	 */
	private void setRealDeviceCapabilities(DesiredCapabilities capabilities, String deviceName) {
		capabilities.setCapability("startIWDP", true);
		boolean xcodeIdSelected = Boolean.valueOf(variables.get("webui.xcodeOrgId.selected"));
		if (xcodeIdSelected){
			String xcodeOrgId = variables.get("webui.xcodeOrgId.text");
			String xcodeSigningId = variables.get("webui.xocdeSigningId.text");
			if (xcodeOrgId != null && !xcodeOrgId.trim().isEmpty()) {
				if (xcodeSigningId == null || xcodeSigningId.trim().isEmpty()) {
					xcodeSigningId = "iPhone Developer";
				}
				if(Util.getAppiumVersion(appiumUrl+STATUS) > 1) {
					capabilities.setCapability(APPIUM_COLON+"udid", deviceName);
					capabilities.setCapability(APPIUM_COLON+"xcodeOrgId", xcodeOrgId);
					capabilities.setCapability(APPIUM_COLON+"xocdeSigningId", xcodeSigningId);
				}else {
					capabilities.setCapability("udid", deviceName);
					capabilities.setCapability("xcodeOrgId", xcodeOrgId);
					capabilities.setCapability("xocdeSigningId", xcodeSigningId);
				}
			}

		}
	}

	@Override
	public String getCapabilitiesToReport(DesiredCapabilities cap) {

		if (browserType != null && browserType.equalsIgnoreCase(PCLOUDY)) {
			return "pCloudy: " + (String) cap.getCapability("pCloudy_DeviceFullName");
		} else {
			// A udid, set here for real devices with an Xcode org id, labels the device "iOS:";
			// without one the label is "Simulator:".
			String devicePrefix = cap.getCapability("udid") != null || cap.getCapability(APPIUM_COLON+"udid") != null? "iOS:" : "Simulator:";
			return devicePrefix + (String) cap.getCapability(DEVICE_NAME);
		}
	}

	public void clearBrowserData(String userProfile){

	}

	@Override
	public String getDriverVersion() {
		return null;
	}
	
	@Override
	public String fetchPackageDriverVersion() {
		return null;
	}

	/**
	 * Class-level synchronization keeps the shared counter consistent across sessions. The first
	 * candidate is probed, then up to MAX_RETRY_COUNT more, so 26 probes can occur while the range
	 * holds 25 ports.
	 */
	private static synchronized int getWdaPortForSimulator(String host) {
		int nextPort = getNextSimulatorPort();
		int retryCount = 1;
		while(retryCount <= MAX_RETRY_COUNT && !isPortAvailable(host, nextPort)) {
			nextPort = getNextSimulatorPort();
			retryCount = retryCount + 1;
		}
		return wdaPortForSimulator;
	}

	private static synchronized int getNextSimulatorPort() {
		// At 8125 the counter resets to 8100 and is then incremented, so the next port handed out
		// is 8101.
		if(wdaPortForSimulator == WDA_PORT_SIMULATOR_LAST) {
			wdaPortForSimulator = WDA_PORT_SIMULATOR_INITIAL;
		}
		wdaPortForSimulator = wdaPortForSimulator + 1;
		return wdaPortForSimulator;
	}

	private static synchronized int getWdaPortForRealDevice(String host) {
		int nextPort = getNextRealDevicePort();
		int retryCount = 1;
		while(retryCount <= MAX_RETRY_COUNT && !isPortAvailable(host, nextPort)) {
			nextPort = getNextRealDevicePort();
			retryCount = retryCount + 1;
		}
		return wdaPortForRealDevice;
	}

	private static synchronized int getNextRealDevicePort() {
		if(wdaPortForRealDevice == WDA_PORT_REAL_DEVICE_LAST) {
			wdaPortForRealDevice = WDA_PORT_REAL_DEVICE_INITIAL;
		}
		wdaPortForRealDevice = wdaPortForRealDevice + 1;
		return wdaPortForRealDevice;
	}

	private String getHost(String appiumUrl) {
		return appiumUrl.substring(0, appiumUrl.lastIndexOf(COLON));
	}

	/**
	 * Any HTTP response, even an error status, means something listens on the port, so it is
	 * reported busy; only a failed connection counts as free.
	 */
	public static boolean isPortAvailable(String hostUrl, int port) {
		try {
			URL url = new URL(hostUrl+COLON+port+STATUS);
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.getResponseCode(); // forces an actual connection attempt
			return false;
		}catch (IOException e) {
			return true;
		}
	}
}

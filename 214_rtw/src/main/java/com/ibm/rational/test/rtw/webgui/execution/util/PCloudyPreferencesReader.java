/*
 * Assembles Appium session capabilities for the pCloudy device cloud from test-player variables
 * and preset capabilities. getCapabilities fills the inherited capsMap with the pCloudy
 * credentials and fixed settings, then returns that map. getCapabilitiesString adds common mobile
 * entries, credentials, device and app fields to the same map and serialises it as JSON. Both
 * methods write into one shared map without clearing it, so entries put by an earlier call are
 * still present in a later result.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

import com.ibm.rational.test.rtw.mobile.execution.AppiumExecution;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayerVariables;
import com.ibm.team.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PCloudyPreferencesReader extends MobilePreferencesReader {

	private static final String UTF_8 = "UTF-8"; //$NON-NLS-1$

	private static final String PCLOUDY_ENABLE_DEVICE_LOGS_CAPABILITY = "pCloudy_EnableDeviceLogs"; //$NON-NLS-1$
	private static final String PCLOUDY_ENABLE_PERFORMANCE_DATA_CAPABILITY = "pCloudy_EnablePerformanceData"; //$NON-NLS-1$
	private static final String PCLOUDY_NEW_COMMAND_TIMEOUT_CAPABILITY = "newCommandTimeout"; //$NON-NLS-1$
	private static final String PCLOUDY_DURATION_CAPABILITY = "pCloudy_DurationInMinutes"; //$NON-NLS-1$
	private static final String PCLOUDY_API_KEY_CAPABILITY = "pCloudy_ApiKey"; //$NON-NLS-1$
	private static final String PCLOUDY_USERNAME_CAPABILIITY = "pCloudy_Username"; //$NON-NLS-1$
	private static final String PCLOUDY_ENABLE_VIDEO_CAPABILITY = "pCloudy_EnableVideo"; //$NON-NLS-1$
	private static final String PCLOUDY_WILD_NET_CAPABILITY = "pCloudy_WildNet"; //$NON-NLS-1$
	private static final String PCLOUDY_AUTOMATION_NAME_CAPABILITY = "automationName"; //$NON-NLS-1$
	private static final String PCLOUDY_DEVICE_FULL_NAME_CAPABILITY = "pCloudy_DeviceFullName"; //$NON-NLS-1$
	private static final String PCLOUDY_LAUNCH_TIMEOUT_CAPABILITY = "launchTimeout"; //$NON-NLS-1$


	private static final String BOOLEAN_TRUE = "true"; //$NON-NLS-1$
	private static final String BOOLEAN_FALSE = "false"; //$NON-NLS-1$

	private static final String DEFAULT_AUTOMATION_NAME = "uiautomator2"; //$NON-NLS-1$
	private static final String DEFAULT_LAUNCH_TIMEOUT = "90000"; //$NON-NLS-1$
	private static final String DEFAULT_TIMEOUT = "600"; //$NON-NLS-1$
	private static final String DEFAULT_DURATION = "10"; //$NON-NLS-1$


	private static final String PCLOUDY_USER_NAME = "pCloudyUserName"; //$NON-NLS-1$
	private static final String PCLOUDY_URL_PART = "/appiumcloud/wd/hub"; //$NON-NLS-1$
	private static final String PCLOUDY_API_KEY = "pCloudyApiKey"; //$NON-NLS-1$
	private static final String APPPLICATION_NAME = "applicationName"; //$NON-NLS-1$

	public PCloudyPreferencesReader(String deviceType, ITestPlayerVariables testPlayerVariables,
			Map<String, String> predefinedCaps) {
		super(deviceType, testPlayerVariables, predefinedCaps);
	}

	/**
	 * Credentials come from the pcloudy.* variables, and every other value is a fixed default
	 * stored as text because the map holds only strings. The device name is derived from the web
	 * browser selection, not the mobile one. The caller receives the live capsMap itself, so later
	 * changes to it show through.
	 */
	public HashMap<String, String> getCapabilities(IActionResult result) {
		capsMap.put(PCLOUDY_USERNAME_CAPABILIITY, getUserName());
		capsMap.put(PCLOUDY_API_KEY_CAPABILITY, getApiKey());
		capsMap.put(PCLOUDY_DURATION_CAPABILITY, DEFAULT_DURATION);
		capsMap.put(PCLOUDY_NEW_COMMAND_TIMEOUT_CAPABILITY, DEFAULT_TIMEOUT);
		capsMap.put(PCLOUDY_LAUNCH_TIMEOUT_CAPABILITY, DEFAULT_LAUNCH_TIMEOUT);
		String deviceName = testPlayerVariables.get("RTW_WebUI_Browser_Selection"); //$NON-NLS-1$
		capsMap.put(PCLOUDY_DEVICE_FULL_NAME_CAPABILITY, getDeviceNameForWebUITest(deviceName));
		capsMap.put(PCLOUDY_AUTOMATION_NAME_CAPABILITY, DEFAULT_AUTOMATION_NAME);
		capsMap.put(PCLOUDY_WILD_NET_CAPABILITY, BOOLEAN_FALSE);
		capsMap.put(PCLOUDY_ENABLE_VIDEO_CAPABILITY, BOOLEAN_TRUE);
		capsMap.put(PCLOUDY_ENABLE_PERFORMANCE_DATA_CAPABILITY, BOOLEAN_TRUE);
		capsMap.put(PCLOUDY_ENABLE_DEVICE_LOGS_CAPABILITY, BOOLEAN_TRUE);
		return capsMap;
	}

	/**
	 * Order matters here: setIOSCapabilities runs last so that on iOS its deviceName replaces the
	 * one set earlier. The credentials are serialised first and stored under extracaps, so the
	 * final JSON carries them as an escaped string rather than as a nested object.
	 */
	public String getCapabilitiesString(IActionResult result) {
		String target = testPlayerVariables.get("Mobile_Device_Selection"); //$NON-NLS-1$
		capsMap.put("deviceType", "pCloudy"); //$NON-NLS-1$ //$NON-NLS-2$
		capsMap.put("appiumURL", getAppiumUrl()); //$NON-NLS-1$
		setMobileCommonCapabilities();
		JSONObject extraCapabilitiesJson = new JSONObject();
		extraCapabilitiesJson.put(PCLOUDY_API_KEY, getApiKey());
		extraCapabilitiesJson.put(PCLOUDY_USER_NAME, getUserName());
		capsMap.put("extracaps", extraCapabilitiesJson.toString()); //$NON-NLS-1$

		capsMap.put("deviceName", getDeviceName(target)); //$NON-NLS-1$
		capsMap.put("appPackage", predefinedCaps.get("appPackage")); //$NON-NLS-1$ //$NON-NLS-2$
		capsMap.put("appActivity", predefinedCaps.get("appActivity")); //$NON-NLS-1$ //$NON-NLS-2$
		capsMap.put(APPPLICATION_NAME, predefinedCaps.get(APPPLICATION_NAME));
		// The raw selection is passed in, so on iOS deviceName becomes the whole selection text
		// rather than the part after the colon.
		setIOSCapabilities(target);

		JSONObject capsJson = new JSONObject();
		capsJson.putAll(capsMap);
		return capsJson.toString();
	}

	/**
	 * Returns the trimmed text between the first and second colon. For example, "Vendor : Device
	 * A" splits into "Vendor " and " Device A" and yields "Device A". A null, empty or colon-free
	 * selection gives null.
	 */
	private String getDeviceName(String target) {
		if (!isNullOrEmpty(target) && target.contains(":")) { //$NON-NLS-1$
			String[] arr = target.split(":"); //$NON-NLS-1$
			return arr[1].trim();
		}
		return null;
	}

	private void setIOSCapabilities(String deviceName) {
		// This is keyed on the platform that AppiumExecution records as current, and any other
		// value leaves the map unchanged. The iOS bundle id reuses the appPackage preset.
		if ("APPIUM_IOS".equalsIgnoreCase(AppiumExecution.mCurrentPlatform)) { //$NON-NLS-1$
			capsMap.put("platformName", "iOS"); //$NON-NLS-1$ //$NON-NLS-2$
			capsMap.put("deviceName", deviceName); //$NON-NLS-1$
			capsMap.put("iOSBundleId", predefinedCaps.get("appPackage")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Reads the username preference, formats it with the inherited helper, then decodes it.
	 * getApiKey follows the same two steps for the key.
	 */
	private String getUserName() {
		String userName = getFormattedPreferenceValue(
				testPlayerVariables.get("pcloudy.username")); //$NON-NLS-1$
		return getDecodedString(userName);
	}

	private String getApiKey() {
		String apiKey = getFormattedPreferenceValue(
				testPlayerVariables.get("pcloudy.apikey")); //$NON-NLS-1$
		return getDecodedString(apiKey);
	}

	public String getAppiumUrl() {
		String pCloudyHost = getFormattedPreferenceValue(
				testPlayerVariables.get("pcloudy.host")); //$NON-NLS-1$
		return new StringBuilder("https://").append(pCloudyHost).append(PCLOUDY_URL_PART).toString(); //$NON-NLS-1$
	}

}

/*
 * Serves both as the shared base for cloud-specific capability readers and as the dispatcher that
 * picks one. Each interface method builds a new reader from deviceType through
 * getPreferencesReader and forwards the call, so no capsMap content carries over between calls.
 * Subclasses inherit the fields, which they fill or read, and the helpers for stripping quotes,
 * URL-decoding preference values, cutting device names out of selection strings and copying common
 * capabilities from predefinedCaps into capsMap.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayerVariables;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class MobilePreferencesReader implements IMobilePreferencesReader {

	public static final char COMMA = ',';

	public static final String APP_CONFIGURATION_ID = "appconfigurationid";

	public static final String SESSION_ID = "sessionid";

	public static final String APP_ACTIVITY = "appActivity";

	public static final String APP_PACKAGE = "appPackage";

	public static final String DEVICE_NAME = "deviceName";

	public static final String APPIUM_URL = "appiumURL";

	public static final String BROWSER_NAME = "BROWSER_NAME";

	public static final String VERSION = "VERSION";

	public static final String PLATFORM_NAME = "platformName";

	public static final String IOS_BUNDLE_ID = "iOSBundleId";

	public static final String ANDROID = "android";

	public static final String IOS = "iOS";

	public static final String APPIUM_IOS = "APPIUM_IOS";

	public static final String APPIUM_ANDROID = "APPIUM_ANDROID";

	public static final String DEFAULT_VERSION = "4.4.2";

	public static final String DEFAULT_PLATFORM = "Android";

	public static final String WD_HUB = "/wd/hub";

	public static final String HTTPS = "https://";

	public static final String COLON = ":";

	public static final String PERFECTO = "Perfecto";

	public static final String BITBAR = "Bitbar";

	public static final String DEVICE_TYPE = "deviceType";

	public static final String EXTRA_CAPS = "extracaps";

	public static final String REMOTE_DEVICE_IDENTIFIER = COMMA + "";

	public static final String WEBUI_BROWSER_NAME_KEY = "RTW_WebUI_Browser_Selection";

	public static final String CLOSING_BRACKET = ")";
	
	public static final String MESSAGE_BITBAR_HOST = " Bitbar Host,";
	
	public static final String MESSAGE_BITBAR_API_KEY = " Bitbar API Key,";

	public static final String MESSAGE_PERFECTO_HOST = " Perfecto Host,";

	public static final String MESSAGE_PERFECTO_SECURITY_TOKEN = " Perfecto Security Token,";
	
	public static final String MESSAGE_BROWSERSTACK_HOST = " BrowserStack Host,";

	public static final String MESSAGE_BROWSERSTACK_SECURITY_TOKEN = " BrowserStack API Key,";
	
	public static final String PCLOUDY = "pCloudy";

	public static final String BROWSERSTACK = "BrowserStack";
	
	public static final String LAMBDATEST = "LambdaTest";

	public static final String DEVICE_CLOUD_PROJECTNAME = "device.project.name";

	String deviceType;

	ITestPlayerVariables testPlayerVariables;

	/**
	 * Reassigned on every forwarding call to the newly built reader.
	 */
	IMobilePreferencesReader preferencesReader;

	/**
	 * Only the three-argument constructor sets this; methods that read it need that constructor.
	 */
	Map<String, String> predefinedCaps;

	/**
	 * Per-instance output map that subclasses fill before serializing it.
	 */
	HashMap<String, String> capsMap = new HashMap<>();
	
	/**
	 * Leaves predefinedCaps null, and getPreferencesReader passes that null on to the reader it
	 * builds.
	 */
	public MobilePreferencesReader(String deviceType, ITestPlayerVariables testPlayerVariables){
		this.deviceType = deviceType;
		this.testPlayerVariables = testPlayerVariables;
	}

	public MobilePreferencesReader(String deviceType, ITestPlayerVariables testPlayerVariables, Map<String, String> paramsWithValues) {
		this.deviceType = deviceType;
		this.testPlayerVariables = testPlayerVariables;
		this.predefinedCaps = paramsWithValues;
	}

	/**
	 * Like the other interface methods, builds a fresh reader per call and returns its result
	 * unchanged.
	 */
	@Override
	public HashMap<String, String> getCapabilities(IActionResult result) {
		preferencesReader = getPreferencesReader();
		return preferencesReader.getCapabilities(result);
	}

	@Override
	public HashMap<String, Object> getCapabilitiesW3CStandard(IActionResult result, String platformName) {
		preferencesReader = getPreferencesReader();
		return preferencesReader.getCapabilitiesW3CStandard(result, platformName);
	}
	
	@Override
	public String getCapabilitiesString(IActionResult result) {
		preferencesReader = getPreferencesReader();
		return preferencesReader.getCapabilitiesString(result);
	}

	/**
	 * The switch compares exact, case-sensitive names, so any unlisted value, including a
	 * differently cased one, falls to the Appium reader; a null deviceType throws
	 * NullPointerException.
	 */
	private IMobilePreferencesReader getPreferencesReader() {
		switch (deviceType) {
		case PERFECTO:
			preferencesReader = new PerfectoPreferencesReader(deviceType, testPlayerVariables, predefinedCaps);
			break;
		case BITBAR:
			preferencesReader = new BitbarPreferencesReader(deviceType, testPlayerVariables, predefinedCaps);
			break;
		case BROWSERSTACK:
			preferencesReader = new BrowserStackPreferencesReader(deviceType, testPlayerVariables, predefinedCaps);
			break;
		case PCLOUDY:
			preferencesReader = new PCloudyPreferencesReader(deviceType, testPlayerVariables, predefinedCaps);
			break;
		case LAMBDATEST:
			preferencesReader = new LambdaTestPreferencesReader(deviceType, testPlayerVariables, predefinedCaps);
			break;
		default:
			preferencesReader = new AppiumPreferencesReader(deviceType, testPlayerVariables, predefinedCaps);
			break;
		}
		return preferencesReader;
	}

	@Override
	public String getAppiumUrl() {
		preferencesReader = getPreferencesReader();
		return preferencesReader.getAppiumUrl();
	}

	/**
	 * Unlike isNullOrEmpty, does not trim, so a whitespace-only value counts as present.
	 */
	public boolean notNullAndEmpty(String value) {
		if (value != null && !value.isEmpty())
			return true;
		return false;
	}

	/**
	 * Takes the text after the first colon and cuts it before its last opening parenthesis, e.g.
	 * Android:Galaxy S9 (9.0) gives Galaxy S9; values without a colon come back unchanged.
	 */
	public String getDeviceNameForWebUITest(String deviceName) {
		if (deviceName.contains(":")){
			String[] deviceDetails = deviceName.split(":");
			if (deviceDetails[1].contains("(")) {
				deviceName = deviceDetails[1].substring(0, (deviceDetails[1].lastIndexOf("("))).trim();
			} else {
				deviceName = deviceDetails[1].substring(0, (deviceDetails[1].lastIndexOf(")"))).trim();
			}
		}
		return deviceName;
	}
	
	/**
	 * Keeps the text after the first colon up to its last closing parenthesis, trimmed; deviceName
	 * must be non-null.
	 */
	public String getExactDeviceNameForWebUITest(String deviceName) {
		if (deviceName.contains(":")){
			String[] deviceDetails = deviceName.split(":");
			deviceName = deviceDetails[1].substring(0, (deviceDetails[1].lastIndexOf(")"))).trim();
		}
		return deviceName;
	}

	/**
	 * Copies five keys from predefinedCaps; absent keys are stored as null values, which HashMap
	 * allows.
	 */
	public void setMobileCommonCapabilities() {
		capsMap.put(BROWSER_NAME, predefinedCaps.get(BROWSER_NAME));
		capsMap.put(VERSION, predefinedCaps.get(VERSION));
		capsMap.put(PLATFORM_NAME, predefinedCaps.get(PLATFORM_NAME));
		capsMap.put(SESSION_ID, predefinedCaps.get(SESSION_ID));
		capsMap.put(APP_CONFIGURATION_ID, predefinedCaps.get(APP_CONFIGURATION_ID));
	}

	public static boolean isNullOrEmpty(String value) {
		if (value == null || value.trim().isEmpty() ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Removes at most one double quote from each end, so a quoted abc becomes abc; null passes
	 * through.
	 */
	protected static String getFormattedPreferenceValue(String preferenceValue) {
		if(preferenceValue != null) {
			if(preferenceValue.startsWith("\"")) {
				preferenceValue = preferenceValue.substring(1, preferenceValue.length());
			}
			if(preferenceValue.endsWith("\"")) {
				preferenceValue = preferenceValue.substring(0, preferenceValue.length()-1);
			}
		}
		return preferenceValue;
	}
	
	/**
	 * Decodes percent escapes and plus signs as UTF-8, e.g. Shop%20App or Shop+App gives Shop App;
	 * null or malformed input yields an empty string because the exception is caught.
	 */
	protected String getDecodedString(String encodedString) {
		final String UTF_8 = "UTF-8"; 
		try {
			return URLDecoder.decode(encodedString, UTF_8);
		} catch (Exception e) {
			return "";
		}
	}
}

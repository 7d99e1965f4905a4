/*
 * Builds Appium session capabilities for runs on BrowserStack devices from the test player
 * variables and predefined capabilities, and writes them into the inherited capsMap.
 * getCapabilities fills in web UI capabilities and returns the map. getCapabilitiesString fills in
 * mobile app capabilities, nests credentials and naming inside an "extracaps" JSON string, and
 * serializes the whole map to JSON. The app to launch is found by calling the recent apps REST
 * endpoint with HTTP Basic credentials and matching the predefined application name against the
 * returned apps. Credentials, project and test names are read again from the variables on each
 * call and are not cached.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

import com.ibm.rational.test.rtw.mobile.execution.AppiumExecution;
import com.ibm.rational.test.rtw.webgui.execution.BrowserStackAppDetails;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayerVariables;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

public class BrowserStackPreferencesReader extends MobilePreferencesReader {

	private static final String UTF_8 = "UTF-8"; //$NON-NLS-1$
	// BrowserStack capabilities
	private static final String BROWSERSTACK_ENABLE_DEBUG = "debug"; //$NON-NLS-1$
	private static final String BROWSERSTACK_ENABLE_INTERACTIVE_DEBUGGING = "interactiveDebugging"; //$NON-NLS-1$
	private static final String BROWSERSTACK_IDLE_TIMEOUT = "browserstack.idleTimeout"; //$NON-NLS-1$
	private static final String BROWSERSTACK_ENABLE_VIDEO_CAPABILITY = "browserstack.video"; //$NON-NLS-1$
	private static final String BROWSERSTACK_NETWORK_LOGS = "networkLogs"; //$NON-NLS-1$
	private static final String BROWSERSTACK_AUTOMATION_NAME_CAPABILITY = "automationName"; //$NON-NLS-1$
	private static final String BROWSERSTACK_DEVICE_FULL_NAME_CAPABILITY = "device"; //$NON-NLS-1$

	 /* String used to set boolean based capabilities
	 on Browserstack*/
	private static final String BOOLEAN_TRUE = "true"; //$NON-NLS-1$
	// Default Android automation name capability
	private static final String DEFAULT_AUTOMATION_NAME = "uiautomator2"; //$NON-NLS-1$

	// BrowserStack Preferences constants
	private static final String BROWSERSTACK_USER_NAME = "browserStackUserName"; //$NON-NLS-1$
	private static final String BROWSERSTACK_URL_PART = "@hub-cloud.browserstack.com/wd/hub"; //$NON-NLS-1$
	private static final String BROWSERSTACK_API_KEY = "browserStackApiKey"; //$NON-NLS-1$
	private static final String BROWSERSTACK_PROJECT_NAME = "browserStackProjectName"; //$NON-NLS-1$
	private static final String BROWSERSTACK_BUILD_NAME = "browserStackBuildName"; //$NON-NLS-1$
	private static final String BROWSERSTACK_MOBILE_TEST_NAME = "browserStackTestName"; //$NON-NLS-1$

	private static final String BROWSERSTACK_BUILD_APPENDER = "_build"; //$NON-NLS-1$
	public static final String DOT_TESTSUITE = ".testsuite"; //$NON-NLS-1$
    public static final String APPPLICATION_NAME = "applicationName"; //$NON-NLS-1$

	// Recent_apps URL
	private static final String HTTPS = "https://"; //$NON-NLS-1$
	private static final String RECENTAPPS_URL = "/app-automate/recent_apps?limit=100"; //$NON-NLS-1$
	private static final String BASIC = "Basic"; //$NON-NLS-1$
	private static final String BROWSERSTACK_PROJECT = "project"; //$NON-NLS-1$
	private static final String BROWSERSTACK_TEST_NAME = "name"; //$NON-NLS-1$
	private static final String BROWSERSTACK_BUILDNAME = "build"; //$NON-NLS-1$
	// Maximum idle timeout value
	private static final String BROWSERSTACK_MAX_IDLE_TIMEOUT = "300"; //$NON-NLS-1$
	// Device and Application Logging
	private static final String BROWSERSTACK_CONSOLELOGS_ERROR = "errors"; //$NON-NLS-1$
	private static final String BROWSERSTACK_CONSOLE_LOGS = "consoleLogs"; //$NON-NLS-1$
	public BrowserStackPreferencesReader(String deviceType, ITestPlayerVariables testPlayerVariables,
			Map<String, String> predefinedCaps) {
		super(deviceType, testPlayerVariables, predefinedCaps);
	}    
	
    /**
     * Adds fixed debug, logging, video and idle timeout settings, plus device, project, build and
     * test names, to capsMap. It returns that same map object rather than a copy, so later writes
     * by other methods also appear in it. The build name is the project name plus "_build", so
     * project "Shop" gives build "Shop_build".
     */
    @Override
    public HashMap<String, String> getCapabilities(IActionResult result) {
	    capsMap.put(BROWSERSTACK_ENABLE_DEBUG, BOOLEAN_TRUE);
		capsMap.put(BROWSERSTACK_ENABLE_INTERACTIVE_DEBUGGING, BOOLEAN_TRUE);
		capsMap.put(BROWSERSTACK_IDLE_TIMEOUT, BROWSERSTACK_MAX_IDLE_TIMEOUT);
		capsMap.put(BROWSERSTACK_NETWORK_LOGS, BOOLEAN_TRUE);
		capsMap.put(BROWSERSTACK_CONSOLE_LOGS, BROWSERSTACK_CONSOLELOGS_ERROR);
		String deviceName = getFormattedPreferenceValue(testPlayerVariables
				.get("RTW_WebUI_Browser_Selection")); //$NON-NLS-1$
		capsMap.put(BROWSERSTACK_DEVICE_FULL_NAME_CAPABILITY, getDeviceNameForWebUITest(deviceName));
		capsMap.put(BROWSERSTACK_AUTOMATION_NAME_CAPABILITY, DEFAULT_AUTOMATION_NAME);
		capsMap.put(BROWSERSTACK_ENABLE_VIDEO_CAPABILITY, BOOLEAN_TRUE);
		capsMap.put(BROWSERSTACK_PROJECT, getDecodedString(getProject()));
		capsMap.put(BROWSERSTACK_BUILDNAME, getDecodedString(getProject()) + BROWSERSTACK_BUILD_APPENDER);
		capsMap.put(BROWSERSTACK_TEST_NAME, getTestName());
		return capsMap;
	}

    /**
     * Order matters here: the predefined app package and activity are set before the app URL
     * lookup. The iOS step runs last, so its platformName, deviceName and iOSBundleId replace any
     * earlier values for those keys.
     */
    @Override
	public String getCapabilitiesString(IActionResult result) {
		
		String target = getFormattedPreferenceValue(testPlayerVariables.get("Mobile_Device_Selection")); //$NON-NLS-1$
		capsMap.put("deviceType", "BrowserStack"); // default //$NON-NLS-1$ //$NON-NLS-2$
		capsMap.put("appiumURL", getAppiumUrl()); //$NON-NLS-1$
		
		// get mobile common capabilities
		setMobileCommonCapabilities();
		JSONObject extraCapabilitiesJson = new JSONObject();
		extraCapabilitiesJson.put(BROWSERSTACK_API_KEY, getApiKey());
		extraCapabilitiesJson.put(BROWSERSTACK_USER_NAME, getUserName());
		extraCapabilitiesJson.put(BROWSERSTACK_MOBILE_TEST_NAME, getTestName());
		
		String projectName = "" ; //$NON-NLS-1$
		
		// Interactive runs prefer the device.project.name variable and fall back to
		// browserstack.project when it is null or empty. Scheduled runs always use
		// browserstack.project. The chosen name with "_build" appended becomes the build name.
		if(!testPlayerVariables.isScheduleRun()) {
			projectName = getDecodedString(getFormattedPreferenceValue(testPlayerVariables.get("device.project.name"))); //$NON-NLS-1$
			
			if(projectName == null || projectName.isEmpty()) {
				projectName = getDecodedString(getProject());
			}
		}else {
			projectName = getDecodedString(getProject());
		}
		extraCapabilitiesJson.put(BROWSERSTACK_PROJECT_NAME,projectName);
		extraCapabilitiesJson.put(BROWSERSTACK_BUILD_NAME, projectName + BROWSERSTACK_BUILD_APPENDER);

		// The credentials and names travel as one JSON string under "extracaps", so the final
		// result holds that JSON as a string value, not as a nested object.
		capsMap.put("extracaps", extraCapabilitiesJson.toString()); //$NON-NLS-1$
		// Uses the text after the first colon of the Mobile_Device_Selection value, or null when
		// there is no colon.
		capsMap.put("deviceName", getDeviceName(target)); //$NON-NLS-1$
		capsMap.put("appPackage", predefinedCaps.get("appPackage")); //$NON-NLS-1$ //$NON-NLS-2$
		capsMap.put("appActivity", predefinedCaps.get("appActivity")); //$NON-NLS-1$ //$NON-NLS-2$
		
		// Use the app URL from BrowserStack, falling back to the predefined application name
		setAppURLFromBrowserStack();
		
		// set iOS specific capabilities
		setIOSCapabilities(target);
		
		JSONObject capsJson = new JSONObject();
		capsJson.putAll(capsMap);
		
		return capsJson.toString();
		
	}
	
	/**
	 * Stores the URL found on the service under applicationName when it is non-empty. Otherwise
	 * the predefined application name is kept, so a failed lookup still yields a value.
	 */
	private void setAppURLFromBrowserStack() {
		
		String appUrl = getAppUrlFromBrowserStack(predefinedCaps.get(APPPLICATION_NAME));
		if (appUrl != null && !appUrl.equals("")) {  //$NON-NLS-1$
			capsMap.put(APPPLICATION_NAME, appUrl);	
		}else {
			capsMap.put(APPPLICATION_NAME, predefinedCaps.get(APPPLICATION_NAME));	
		}
		
		
	}

	/**
	 * Returns the trimmed second colon-separated field: "Android: Galaxy S21" gives "Galaxy S21",
	 * and "a:b:c" gives "b". Null or colon-free input returns null.
	 */
	private String getDeviceName(String target) {
		if(!isNullOrEmpty(target) && target.contains(":")) { //$NON-NLS-1$
			String[] arr = target.split(":"); //$NON-NLS-1$
			return arr[1].trim();
		}
		return null;
	}
	
	/**
	 * Applies only when AppiumExecution.mCurrentPlatform is APPIUM_IOS, in any case. The caller
	 * passes the whole device selection string, so on iOS deviceName holds it unsplit, and the
	 * predefined appPackage is reused as the bundle id.
	 */
	private void setIOSCapabilities(String deviceName) {
		if("APPIUM_IOS".equalsIgnoreCase(AppiumExecution.mCurrentPlatform)) { //$NON-NLS-1$
			capsMap.put("platformName", "iOS"); //$NON-NLS-1$ //$NON-NLS-2$
			capsMap.put("deviceName", deviceName); //$NON-NLS-1$
			capsMap.put("iOSBundleId", predefinedCaps.get("appPackage")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private String getUserName() {
		String userName = getFormattedPreferenceValue(testPlayerVariables
				.get("browserstack.username")); //$NON-NLS-1$
		return getDecodedString(userName);
	}
	
	private String getApiKey() {
		String apiKey = getFormattedPreferenceValue(testPlayerVariables
				.get("browserstack.apikey")); //$NON-NLS-1$
		return getDecodedString(apiKey);
	}
	
	@Override
	public String getAppiumUrl() {
		
		String userName = getUserName();
		String accessKey = getApiKey();
		
		StringBuilder appiumUrlBuilder = new StringBuilder();
		appiumUrlBuilder.append(HTTPS).append(userName).append(":") //$NON-NLS-1$
		.append(accessKey).append(BROWSERSTACK_URL_PART);
		return appiumUrlBuilder.toString();
		
	}
	/**
	 * Takes the file name between the last slash and the last ".testsuite":
	 * "/proj/tests/Login.testsuite" gives "Login". A value that is null, empty or missing either
	 * marker gives an empty string.
	 */
	private String getTestName() {
		String testSuiteName = getFormattedPreferenceValue(testPlayerVariables.get("testSuiteName")); //$NON-NLS-1$

		if (testSuiteName != null && !testSuiteName.isEmpty()) {
			int lastIndexOfSlash = testSuiteName.lastIndexOf("/"); //$NON-NLS-1$
			int lastIndexOfTestSuite = testSuiteName.lastIndexOf(DOT_TESTSUITE);
			
			if (lastIndexOfSlash >= 0 && lastIndexOfTestSuite >= 0)
				return testSuiteName.substring(lastIndexOfSlash + 1, lastIndexOfTestSuite);
		}
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * Never returns null: a missing browserstack.project value becomes an empty string.
	 */
	private String getProject() {
		String testSuiteName = getFormattedPreferenceValue(testPlayerVariables.get("browserstack.project")); //$NON-NLS-1$

		if (testSuiteName != null) {
			return testSuiteName;
		}
		return ""; //$NON-NLS-1$
	}

	/*
	 * This function will return App URL
	 * 
	 * @param appFileName
	 * 
	 * @return
	 */
	public String getAppUrlFromBrowserStack(String appFileName) {

		// Returns an empty string when the host, user name or key is missing, or when no listed
		// app name matches appFileName ignoring case. Otherwise it returns the matching app's URL.
		// Any exception while parsing or matching makes it return appFileName itself.
		String browserStackHost = getFormattedPreferenceValue( testPlayerVariables
				.get("browserstack.host")); //$NON-NLS-1$

		if (!checkCredentialAvailablity(browserStackHost, getUserName(), getApiKey())) {
			return ""; //$NON-NLS-1$
		}

		// The header value is "Basic " followed by the Base64 of "user:key", as in the HTTP Basic
		// scheme; getBytes uses the platform default charset.
		String authStr = new StringBuilder(getUserName()).append(":").append(getApiKey()).toString(); //$NON-NLS-1$

		Base64 base64 = new Base64();

		String authEncoded = new String(base64.encode(authStr.getBytes()));

		String authUrl = new StringBuilder(HTTPS).append(browserStackHost).append(RECENTAPPS_URL).toString();
		
		Object apiResponse = RestUtils.makeRestCallWithHttpClient("get", authUrl, null, new StringBuilder(BASIC).append(" ").append(authEncoded).toString()); //$NON-NLS-1$ //$NON-NLS-2$

		try {
			if (apiResponse != null && !apiResponse.equals("")) { //$NON-NLS-1$

				// Apps are keyed by name, so when several apps share a name only the last one
				// parsed is compared here.
				Map<String, BrowserStackAppDetails> deviceMap = browserStackApps(apiResponse.toString());
				if (deviceMap != null && !deviceMap.isEmpty()) {
					for (Map.Entry<String, BrowserStackAppDetails> entry : deviceMap.entrySet()) {
						if (appFileName.equalsIgnoreCase(entry.getValue().getAppName())) {
							return entry.getValue().getAppUrl();
						}
					}
				}
			}

		} catch (Exception e) {
			return appFileName;
		}

		return ""; //$NON-NLS-1$
	}

	/*
	 * Parses the recent apps JSON response into app details keyed by app name.
	 */
	@SuppressWarnings("unchecked")
	public Map<String, BrowserStackAppDetails> browserStackApps(String input) {

		// Entries keep the order of the response array. A repeated app_name replaces the earlier
		// details but keeps the first position. Null or blank input returns this empty map. A
		// response that is not a JSON array of objects, or that has non-string fields, returns
		// null, so callers must handle both cases.
		Map<String, BrowserStackAppDetails> appDetails = new LinkedHashMap<String, BrowserStackAppDetails>();
		if (input != null && !input.trim().equals("")) {//$NON-NLS-1$
			try {
				JSONArray appList = JSONArray.parse(new StringReader(input));
				Iterator<Object> iter = appList.iterator();
				if (iter != null) {
					while (iter.hasNext()) {
						JSONObject deviceList = (JSONObject) iter.next();
						String customid = (String) deviceList.get("custom_id");//$NON-NLS-1$
						String app_id = (String) deviceList.get("app_id");//$NON-NLS-1$
						String shareable_id = (String) deviceList.get("shareable_id");//$NON-NLS-1$
						String appUrl = (String) deviceList.get("app_url");//$NON-NLS-1$
						String appName = (String) deviceList.get("app_name");//$NON-NLS-1$
						BrowserStackAppDetails browserStackDevice = new BrowserStackAppDetails(appName, appUrl, customid,
								app_id, shareable_id);
						appDetails.put(appName, browserStackDevice);
					}
					return appDetails;
				}
			} catch (Exception e) {
				return null;
			}

		}

		return appDetails;
	}

	/**
	 * True only when all three values are non-null and non-empty.
	 */
	public boolean checkCredentialAvailablity(String hostname, String userName, String apiKey) {
		if (hostname != null && !hostname.isEmpty() && userName != null && !userName.isEmpty() && apiKey != null
				&& !apiKey.isEmpty()) {
			return true;
		}
		return false;
	}
}

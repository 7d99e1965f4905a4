/*
 * Builds Appium session capabilities for a cloud device run from test player variables and the
 * predefined capability map given to the constructor. getCapabilitiesW3CStandard returns a fresh
 * option map, while getCapabilitiesString fills the inherited capsMap, nests an extra-capabilities
 * JSON string in it and serializes the whole map. Credentials come URL-decoded from test variables
 * and feed both the hub URL and the Basic auth header of a REST query listing uploaded apps. The
 * app whose name matches the predefined application name supplies the app URL; otherwise the plain
 * name is kept.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

import com.ibm.rational.test.rtw.mobile.execution.AppiumExecution;
import com.ibm.rational.test.rtw.webgui.execution.LambdaTestAppDetails;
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

public class LambdaTestPreferencesReader extends MobilePreferencesReader {

	private static final String LAMBDATEST_IDLE_TIMEOUT = "lambdatest.idleTimeout";

	private static final String LAMBDATEST_ENABLE_VIDEO_CAPABILITY = "video";

	private static final String LAMBDATEST_NETWORK_LOGS = "network";

	private static final String LAMBDATEST_AUTOMATION_NAME_CAPABILITY = "automationName";

	private static final String LAMBDATEST_DEVICE_FULL_NAME_CAPABILITY = "deviceName";

	private static final String LAMBDATEST_CONSOLE_LOGS = "console";

	private static final String LAMBDATEST_SCREENSHOT_CAPABILITY = "visual";

	private static final String LAMBDATEST_ISREALMOBILE = "isRealMobile";

	private static final String LAMBDATEST_DEVICE_ORIENTATION = "deviceOrientation";
	
	private static final String ANDROID_AUTOMATION_NAME = "UIAutomator2";
	
	private static final String IOS_AUTOMATION_NAME = "XCUITest";

	private static final String LAMBDATEST_APP_CLOUD_HOST = "manual-api.lambdatest.com";

	private static final String LAMBDATEST_USER_NAME = "lambdaTestUserName";

	private static final String LAMBDATEST_URL_PART = "@mobile-hub.lambdatest.com/wd/hub";
	
	private static final String LAMBDATEST_API_KEY = "lambdaTestApiKey";

	private static final String LAMBDATEST_PROJECT_NAME = "lambdaTestProjectName";

	private static final String LAMBDATEST_BUILD_NAME = "lambdaTestBuildName";

	private static final String LAMBDATEST_MOBILE_TEST_NAME = "lambdaTestTestName";

	/**
	 * Appended to the decoded project name to form the build name, e.g. project Shop gives
	 * Shop_build.
	 */
	private static final String LAMBDATEST_BUILD_APPENDER = "_build";

	public static final String DOT_TESTSUITE = ".testsuite";

	public static final String APPPLICATION_NAME = "applicationName";

	private static final String HTTPS = "https://";

	private static final String RECENTAPPS_URL = "/app/data?type=";

	private static final String BASIC = "Basic";

	private static final String LAMBDATEST_PROJECT = "project";	
	
	private static final String LAMBDATEST_TEST_NAME = "name";
	
	private static final String LAMBDATEST_BUILDNAME = "build";

	/**
	 * Idle timeout is passed as the string 300, not as a number.
	 */
	private static final String LAMBDATEST_MAX_IDLE_TIMEOUT = "300";
	
	/**
	 * Prefix joined to each listed app_id to form the app URL stored in the capabilities.
	 */
	private static final String LAMBDATEST_APP_URL_INITIAL = "lt://";
	
	
	/**
	 * paramsWithValues becomes predefinedCaps, which getCapabilitiesString and the app lookup
	 * read.
	 */
	public LambdaTestPreferencesReader(String deviceType, ITestPlayerVariables testPlayerVariables, Map<String, String> paramsWithValues) {
		super(deviceType, testPlayerVariables, paramsWithValues);
	}
	
	/**
	 * Ignores result and leaves capsMap untouched; platformName must be non-null, and only Android
	 * or iOS, in any letter case, get an automationName entry.
	 */
	@Override
	public HashMap<String, Object> getCapabilitiesW3CStandard(IActionResult result, String platformName) {

		HashMap<String, Object> ltOptions = new HashMap<String, Object>();
		
		ltOptions.put("platformName", platformName);
		if(platformName.equalsIgnoreCase("Android")) {
			ltOptions.put("automationName", ANDROID_AUTOMATION_NAME);
		} else if(platformName.equalsIgnoreCase("iOS")) {
			ltOptions.put("automationName", IOS_AUTOMATION_NAME);
		}
		
		// The device comes from the browser selection variable, with surrounding quotes stripped
		// before the name is cut from the text after its colon.
		String deviceName = getFormattedPreferenceValue(testPlayerVariables.get(WEBUI_BROWSER_NAME_KEY));

		ltOptions.put("deviceName", getExactDeviceNameForWebUITest(deviceName));

		ltOptions.put("visual", true);
		ltOptions.put("network", true);
		ltOptions.put("lambdatest.idleTimeout", LAMBDATEST_MAX_IDLE_TIMEOUT);
		ltOptions.put("isRealMobile", true);
		ltOptions.put("video", true);
		// The project is URL-decoded here, so a stored Shop%20App yields build Shop App_build and
		// project Shop App.
		ltOptions.put("build", getDecodedString(getProject())+LAMBDATEST_BUILD_APPENDER);
		ltOptions.put("name", getTestName());
		ltOptions.put("project", getDecodedString(getProject()));
		ltOptions.put("deviceOrientation", "portrait");
		ltOptions.put("console", true);

		return ltOptions;

	}

	/**
	 * Returns the still URL-encoded lambdatest.project value without quotes, or an empty string
	 * when the variable is absent; callers decode it.
	 */
	private String getProject() {
		
		String testSuiteName = getFormattedPreferenceValue(testPlayerVariables.get("lambdatest.project"));

		if (testSuiteName!=null) {
			return testSuiteName;
		}

		return "";
	}

	/**
	 * Takes the file name between the last slash and the last .testsuite, e.g.
	 * /tests/Login.testsuite gives Login; a value with no slash or no .testsuite gives an empty
	 * string.
	 */
	private String getTestName() {

		String testSuiteName = getFormattedPreferenceValue(testPlayerVariables.get("testSuiteName"));

		if (testSuiteName!=null && !testSuiteName.isEmpty()) {
			int lastIndexOfSlash = testSuiteName.lastIndexOf("/");
			int lastIndexOfTestSuite = testSuiteName.lastIndexOf(DOT_TESTSUITE);
			if (lastIndexOfSlash >= 0 && lastIndexOfTestSuite >= 0) {
				return testSuiteName.substring(lastIndexOfSlash + 1, lastIndexOfTestSuite);
			}
		}
		return "";
	}

	/**
	 * Order matters: common capabilities are copied first, then the app URL is resolved, and
	 * setIOSCapabilities runs last so its iOS values overwrite platformName and deviceName set
	 * earlier. result is not used.
	 */
	@Override
	public String getCapabilitiesString(IActionResult result) {
		String target = getFormattedPreferenceValue(testPlayerVariables.get("Mobile_Device_Selection"));
		capsMap.put(DEVICE_TYPE, LAMBDATEST);
		capsMap.put(APPIUM_URL, getAppiumUrl());
		setMobileCommonCapabilities();
		JSONObject extraCapabilitiesJson = new JSONObject();
		extraCapabilitiesJson.put(LAMBDATEST_API_KEY, getApiKey());
		extraCapabilitiesJson.put(LAMBDATEST_USER_NAME, getUserName());
		extraCapabilitiesJson.put(LAMBDATEST_MOBILE_TEST_NAME, getTestName());
		String projectName = getDecodedString(getProject());
		// Scheduled runs always use lambdatest.project; other runs prefer device.project.name and
		// fall back to lambdatest.project when it decodes to an empty string.
		if(!testPlayerVariables.isScheduleRun()) {
			projectName = getDecodedString(getFormattedPreferenceValue(testPlayerVariables.get(DEVICE_CLOUD_PROJECTNAME)));
			if (projectName == null || projectName.isEmpty()) {
				projectName = getDecodedString(getProject());
			}
		}
		extraCapabilitiesJson.put(LAMBDATEST_PROJECT_NAME, projectName);
		extraCapabilitiesJson.put(LAMBDATEST_BUILD_NAME, projectName+LAMBDATEST_BUILD_APPENDER);
		// The extra capabilities travel as a JSON string value inside the outer JSON, so consumers
		// must parse it a second time.
		capsMap.put(EXTRA_CAPS, extraCapabilitiesJson.toString());
		capsMap.put(DEVICE_NAME, getDeviceName(target));
		capsMap.put(APP_PACKAGE, predefinedCaps.get(APP_PACKAGE));
		capsMap.put(APP_ACTIVITY, predefinedCaps.get(APP_ACTIVITY));
		setAppURLFromLambdaTest();
		setIOSCapabilities(target);
		JSONObject capsJson = new JSONObject();
		capsJson.putAll(capsMap);
		return capsJson.toString();
	}

	/**
	 * Puts the decoded user name and key into the hub URL as user:key before the host part.
	 */
	@Override
	public String getAppiumUrl() {
		String userName = getUserName();
		String accessKey = getApiKey();
		return HTTPS + userName + COLON + accessKey + LAMBDATEST_URL_PART;
	}

	private String getUserName() {
		String userName = getFormattedPreferenceValue(testPlayerVariables.get("lambdatest.username"));
		return getDecodedString(userName);
	}

	private String getApiKey() {
		String apiKey = getFormattedPreferenceValue(testPlayerVariables.get("lambdatest.apikey"));
		return getDecodedString(apiKey);
	}

	/**
	 * Returns the trimmed text between the first and second colon, e.g. Android: Pixel 7 gives
	 * Pixel 7; a blank target or one without a colon gives null, which is then stored as the
	 * device name.
	 */
	private String getDeviceName(String target) {

		if (!isNullOrEmpty(target)) {
			if (target.contains(":")) {
				String[] arr = target.split(":");
				return arr[1].trim();
			}
		}
		return null;
	}

	/**
	 * Prefers the cloud app URL; an empty lookup result leaves the predefined application name as
	 * the value.
	 */
	private void setAppURLFromLambdaTest() {
		String appUrl = getAppUrlFromLambdaTest(predefinedCaps.get(APPPLICATION_NAME));
		if(appUrl!=null && !appUrl.equals("")) {
			capsMap.put(APPPLICATION_NAME, appUrl);

		} else {
			capsMap.put(APPPLICATION_NAME, predefinedCaps.get(APPPLICATION_NAME));
		}

	}

	/**
	 * Returns an empty string when a credential is missing, the response is empty, the listing
	 * cannot be parsed or no app name matches case-insensitively; if an exception escapes while
	 * matching, the given file name comes back instead.
	 */
	public String getAppUrlFromLambdaTest(String appFileName) {
		String lambdaTestHost = getFormattedPreferenceValue(LAMBDATEST_APP_CLOUD_HOST);

		boolean isCredentialAvailable = checkCredentialAvailablity(lambdaTestHost,getUserName(),getApiKey());
		if (!isCredentialAvailable)
			return "";

		// The Basic auth header value is the Base64 of user:key.
		final String authStr = getUserName()+":"+getApiKey();
		Base64 base64 = new Base64();
		String authEncoded = new String(base64.encode(authStr.getBytes()));
		// The app listing is filtered by the platformName from predefinedCaps, sent as the type
		// query parameter.
		StringBuilder authUrl = new StringBuilder(HTTPS).append(lambdaTestHost).append(RECENTAPPS_URL).append(predefinedCaps.get(PLATFORM_NAME));
		Object apiResponse = RestUtils.makeRestCallWithHttpClient("get", authUrl.toString(), null, new StringBuilder(BASIC).append(" ").append(authEncoded).toString());

		try {
			if(apiResponse == null || apiResponse.equals("") ) {
				return "";
			}
			Map<String, LambdaTestAppDetails> deviceMap = lambdaTestApps(apiResponse.toString());
			
			if(deviceMap==null || deviceMap.isEmpty())
				return "";
			
			// Entries follow response order, so the first name match wins.
			for (Map.Entry<String,LambdaTestAppDetails> map : deviceMap.entrySet()) {
				if (appFileName.equalsIgnoreCase(map.getValue().getAppName())) {
					return map.getValue().getAppUrl();
				}
			}
		} catch (Exception e) {
			return appFileName;
		}
		// if no application found, return empty string
		return "";
	}
	/**
	 * Expects an object whose data array holds objects with app_id, name and type, and maps each
	 * app name to its details. Blank input gives an empty map; malformed JSON, a missing data
	 * array or a non-object entry gives null. Apps sharing a name collapse to the last one listed,
	 * keeping the first one's position.
	 */
	public Map<String, LambdaTestAppDetails> lambdaTestApps(String input) {
		Map<String, LambdaTestAppDetails> appDetails = new LinkedHashMap<String, LambdaTestAppDetails>();
		if(input==null || input.trim().equals(""))
			return appDetails;
		try {
			JSONObject jsonObject = JSONObject.parse(new StringReader(input));
			JSONArray appList = (JSONArray) jsonObject.get("data");
			Iterator iter = appList.iterator();
			if (iter != null) {
				while (iter.hasNext()) {
					JSONObject mobileApp = (JSONObject) iter.next();
					String appId = (String) mobileApp.get("app_id");
					String appName = (String) mobileApp.get("name");
					String appType = (String) mobileApp.get("type");
					String appUrl = LAMBDATEST_APP_URL_INITIAL + appId;
					LambdaTestAppDetails lambdaTestAppDetails = new LambdaTestAppDetails(appId, appName, appType, appUrl);
					appDetails.put(appName, lambdaTestAppDetails);
				}
				return appDetails;
			}
		} catch (Exception e) {
			return null;
		}
		return appDetails;
	}
	/**
	 * Reads the shared static current platform rather than predefinedCaps; on iOS the full target
	 * text, not the part after the colon, becomes deviceName, and appPackage doubles as the bundle
	 * id.
	 */
	private void setIOSCapabilities(String target) {
		if (APPIUM_IOS.equalsIgnoreCase(AppiumExecution.mCurrentPlatform)) {
			capsMap.put(PLATFORM_NAME,IOS);
			capsMap.put(DEVICE_NAME, target);
			capsMap.put(IOS_BUNDLE_ID, predefinedCaps.get(APP_PACKAGE));
		}
	}
	
	/**
	 * Checks presence only, without trimming, so whitespace-only values count as available.
	 */
	public boolean checkCredentialAvailablity(String hostname, String userName, String apiKey) {
		if (hostname != null && !hostname.isEmpty() && userName != null && !userName.isEmpty() && apiKey != null && !apiKey.isEmpty())
			return true;
		else
			return false;
	}

}

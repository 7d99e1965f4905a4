/*
 * Builds the Appium capability sets for running web UI and mobile tests on Bitbar, using settings
 * read from the test player variables and from Bitbar's REST API. Both public capability methods
 * first run isValid, which checks that an API key and host are set, calls /api/me and, for a
 * "platform:device" selection, checks that the device exists and is available. On failure it
 * records a FATAL status on the action result, and the caller returns null. Otherwise the methods
 * fill the inherited capsMap: they look up the uploaded app's id, make sure the target project
 * exists (creating it if needed), and add iOS-specific entries when the static current platform is
 * APPIUM_IOS. Every HTTP call goes through makeRestCallWithHttpURLConnection, which uses Basic
 * auth.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.rtw.mobile.execution.AppiumExecution;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayerVariables;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.team.json.JSONArray;
import com.ibm.team.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fills and returns the inherited capsMap, so values from one call stay in the map for the next
 * call on the same instance.
 */
@SuppressWarnings({ "nls" })
public class BitbarPreferencesReader extends MobilePreferencesReader {

	// Keys written straight into the web UI capability map by getCapabilities.
	private static final String WEBUI_BITBAR_DEVICE = "bitbar_device";
	private static final String WEBUI_BITBAR_TESTRUN = "bitbar_testrun";
	private static final String WEBUI_BITBAR_PROJECT = "bitbar_project";
	private static final String WEBUI_BITBAR_API_KEY = "bitbar_apiKey";
	private static final String APPIUM = "appium";
	private static final String CLOUD = "cloud";
	private static final String DEFAULT_BITBAR_APP_ID = "latest";
	private static final String DEFAULT_TESTRUN_NAME = "mobileTest";
	// Keys inside the extracaps JSON object built for mobile runs.
	private static final String BITBAR_API_KEY = "bitbarApiKey";
	private static final String BITBAR_PROJECT = "bitbarProject";
	private static final String BITBAR_TEST_RUN = "bitbarTestRun";
	private static final String BITBAR_DEVICE = "bitbarDevice";
	private static final String BITBAR_APP = "bitbarApp";
	// Mimetype filter text used instead of the platform name when the platform is iOS.
	private static final String OCTET = "octet";
	// fileProperties keys that hold an uploaded app's identifier, chosen by getKey per platform.
	private static final String KEY_PACKAGE_NAME = "package_name";
	private static final String KEY_BUNDLE_IDENTIFIER = "bundle_identifier";
	private static final String PLATFORM_VERSION = "appium:platformVersion";
	// Only the connect timeout is set; reads use the connection's default.
	private static final int CONNECTIONTIMEOUTMS = 5000;
	
	// Asks for at most 100 projects in a single request, and the existence check looks only at
	// that one response.
	public static final String PROJECT_API = "/api/me/projects?limit=100";

	public BitbarPreferencesReader(String deviceType, ITestPlayerVariables testPlayerVariables, Map<String, String> predefinedCaps) {
		super(deviceType, testPlayerVariables, predefinedCaps);
	}

	/**
	 * This method gets the web browser specific capabilities for WebUI tests using Bitbar.
	 * If any of the required values are null or empty, it returns null
	 */
	@Override
	public HashMap<String, String> getCapabilities(IActionResult result) {
		// isValid has already set the FATAL status on result, so null is the only signal to the
		// caller.
		if (!isValid(testPlayerVariables, result)) {
			return null;
		}

		String deviceName = testPlayerVariables.get("RTW_WebUI_Browser_Selection");
		capsMap.put(WEBUI_BITBAR_API_KEY, getApiKey());
		deviceName =  getDeviceNameForWebUITest(deviceName);
		// The stored project can be "" when the project list can't be fetched or parsed, or null
		// when creating the project fails.
		capsMap.put(WEBUI_BITBAR_PROJECT, createProjectOnBitBarifNotPresent(getDecodedString(getProject())));
		capsMap.put(WEBUI_BITBAR_TESTRUN, getTestRun());
		capsMap.put(WEBUI_BITBAR_DEVICE, deviceName);
		// For iOS the platform version is taken from the last word of the device name; see
		// setIOSPlatformVersion.
		if( "APPIUM_IOS".equalsIgnoreCase(AppiumExecution.mCurrentPlatform))
			setIOSPlatformVersion(PLATFORM_VERSION, deviceName);
		return capsMap;
	}
	
	/**
	 * This method constructs the capabilities for mobile tests using Bitbar.
	 * If any of the required values are missing or the app is not found on Bitbar, it returns null.
	 */
	@Override
	public String getCapabilitiesString(IActionResult result) {
		
		// Check if mandatory attributes are provided or not.
		if ( !isValid(testPlayerVariables, result) ) {
			return null;
		}
		
		// Common capabilities go in first so that the Bitbar-specific puts below can override
		// them.
		setMobileCommonCapabilities();
		capsMap.put("deviceType", "Bitbar");
		String deviceName = testPlayerVariables.get("Mobile_Device_Selection");
		// The app is resolved before anything else is built, because without an app id the run
		// can't start.
		String bitbarAppId = getBitbarAppId();
		if(bitbarAppId == null) {
			result.setStatus(DeviceTestLogEvent.TestLogStatus.FATAL, StatusMessage.BITBAR_APP_NOT_FOUND, "");
			return null;
		}
		
		JSONObject extraCapabilitiesJson = new JSONObject();
		extraCapabilitiesJson.put(BITBAR_API_KEY, getApiKey());

		 // Scheduled runs always use the project from the Bitbar preferences.
		 String projectName = getDecodedString(getProject());
		 //In case of Scheduled RUN run, test is always executed with project name in bitbar pref.
		 //For other run formats, if test is specific with different project name in comm icon, that takes precedence.
		 if(!testPlayerVariables.isScheduleRun()){
			// Other runs prefer device.project.name and fall back to the preference project when
			// that is null or empty.
			projectName = getDecodedString(getFormattedPreferenceValue(testPlayerVariables.get("device.project.name")));
			if(projectName == null || projectName.isEmpty())
				projectName = getDecodedString(getProject());
		 }
		extraCapabilitiesJson.put(BITBAR_PROJECT, createProjectOnBitBarifNotPresent(projectName));
		
		
		extraCapabilitiesJson.put(BITBAR_TEST_RUN, getTestRun());
		// getDeviceName keeps only the part after the first colon, so "Android:Pixel 7" is sent as
		// "Pixel 7".
		extraCapabilitiesJson.put(BITBAR_DEVICE, getDeviceName(deviceName));
		extraCapabilitiesJson.put(BITBAR_APP, bitbarAppId);
		capsMap.put("deviceName", getDeviceName(deviceName));
		capsMap.put("appPackage", predefinedCaps.get("appPackage"));
		capsMap.put("appActivity", predefinedCaps.get("appActivity"));
		// extracaps is stored as a JSON string, so the final JSON holds it as an escaped string
		// value, not a nested object.
		capsMap.put("extracaps", extraCapabilitiesJson.toString());
		
		capsMap.put("appiumURL", getAppiumUrl());
		
		// On iOS this overwrites platformName and deviceName and adds iOSBundleId taken from
		// appPackage.
		setIOSCapabilities(deviceName);

		JSONObject json = new JSONObject();
		json.putAll(capsMap);
		return json.toString();
	}
	
	/**
	 * This method will take the project name configured in rpm as well as in command icon as an argument.
	 * It will make rest api call and fetch the list of all the projects accessible to the API key in question.
	 * If absent, it will create the project in bitbar
	 */
	private String createProjectOnBitBarifNotPresent(String projectName) {
		// The project list is read from the configured host as is, with no appium/cloud rewrite.
		String uri = new StringBuilder("https://").append(getBitbarHost()).append(PROJECT_API).toString();
		boolean isProjectPresentOnBitBar = false;
		// The helper returns null on a non-200 status or on any error. The toString call below
		// then throws, and the catch turns that into "".
		String projectsResponse = makeRestCallWithHttpURLConnection(uri, getFormattedPreferenceValue(testPlayerVariables.get("bitbar.apikey")).trim(), "GET", null);
		try {
			JSONObject devicesList = JSONObject.parse(new StringReader(projectsResponse.toString()));
			JSONArray devices = (JSONArray) devicesList.get("data");
			Iterator iter = devices.iterator();
			// If the above specified project name is not accessible via the API, create on BitBar
			if (iter != null) {
                while( iter.hasNext() ) {
                    JSONObject device = (JSONObject)iter.next();
                    // Names are URL-decoded and compared ignoring case, so "My%20App" matches "my
                    // app". The loop keeps going after a match.
                    String name = URLDecoder.decode((String) device.get("name"), "UTF-8");
                    if( projectName.equalsIgnoreCase(name)) {
                    	isProjectPresentOnBitBar = true;
                    }
                }
            }
		} catch (Exception e) {
			return "";
		}
		
		if(!isProjectPresentOnBitBar) {
			// The project is created with a form body of the URL-encoded name.
			Object apiResponse = makeRestCallWithHttpURLConnection(uri, getFormattedPreferenceValue(testPlayerVariables.get("bitbar.apikey")).trim(), "POST", "name="+URLEncoder.encode(projectName, StandardCharsets.UTF_8));
			// Only a 201 Created counts as success. The helper reports it as the string "201", and
			// a 200 with a body gives null here.
			if(null == apiResponse || !apiResponse.equals(String.valueOf(HttpURLConnection.HTTP_CREATED))) { 
				return null;
			}
			return projectName;
		}
		return projectName;
	}
	
	private void setIOSCapabilities(String deviceName) {
		if( "APPIUM_IOS".equalsIgnoreCase(AppiumExecution.mCurrentPlatform)) {
			capsMap.put("platformName", "iOS");
			capsMap.put("deviceName", getDeviceName(deviceName));
			capsMap.put("iOSBundleId", predefinedCaps.get("appPackage"));
			setIOSPlatformVersion("VERSION", deviceName);
		}
	}
	
	// deviceName must be non-null. Example: "iPhone 14 16.2 -US" first loses " -US" to give
	// "iPhone 14 16.2", then yields "16.2". A name without spaces is used whole, because
	// lastIndexOf gives -1 and +1 makes the substring start at 0.
	private void setIOSPlatformVersion(String capabilityKey, String deviceName) {
		if(deviceName.contains(" -US"))
			deviceName = deviceName.substring(0,deviceName.lastIndexOf(" -US"));

		capsMap.put(capabilityKey, deviceName.substring(deviceName.lastIndexOf(" ")+1));
	}

	// Lists the uploaded files whose mimetype contains the platform filter. getAppIdFromResponse
	// takes the first match, so the response order set by the sort parameter decides which upload
	// is picked.
	private String getBitbarAppId() {
		String uri = new StringBuilder().append("https://").append(getBitbarHost()).append("/api/me/files?limit=0&sort=createTime_d&filter=mimetype_contains_").append(getMimeType()).toString();
		String response = makeRestCallWithHttpURLConnection(uri, getApiKey(), "GET", null);
		String appPackage = predefinedCaps != null ? predefinedCaps.get("appPackage") : null;
		String appId = null;
		if(response != null && appPackage != null) {
			appId = getAppIdFromResponse(response, appPackage);
		}
		// If no file matches and appPackage is "home" (any case), "latest" is returned. Any other
		// package gives null, which the caller reports as BITBAR_APP_NOT_FOUND.
		return appId != null ? appId : "home".equalsIgnoreCase(appPackage) ? DEFAULT_BITBAR_APP_ID : null;
	}

	private String getMimeType() {
		if("iOS".equalsIgnoreCase(predefinedCaps.get("platformName"))) {
			return OCTET;
		}
		// Non-iOS platforms use the platformName capability value itself as the mimetype filter
		// text.
		return predefinedCaps.get("platformName");
	}

	// Goes through each app's fileProperties until it finds the platform key (package_name or
	// bundle_identifier). If that value equals appPackage ignoring case, it returns the app's id.
	// Otherwise the break moves on to the next app. Any parse or cast failure gives null.
	private String getAppIdFromResponse(String response, String appPackage) {
		try {
			JSONObject appsDetails = JSONObject.parse(new StringReader(response));
			JSONArray appsList = (JSONArray) appsDetails.get("data");
			for(int i = 0; i < appsList.size(); i++) {
				JSONObject app = (JSONObject) appsList.get(i);
				JSONArray fileProperties = (JSONArray) app.get("fileProperties");
				for(Object fileProperty : fileProperties) {
					JSONObject property = (JSONObject) fileProperty;
					String packageKey = (String) property.get("key");
					if (getKey().equals(packageKey)) {
						String packageValue = (String) property.get("value");
						if(appPackage.equalsIgnoreCase(packageValue)) {
							return String.valueOf(app.get("id"));
						}
						break;
					}
				}
			}
		} catch(Exception e) {
			return null;
		}
		return null;
	}

	private String getKey() {
		if("iOS".equalsIgnoreCase(predefinedCaps.get("platformName"))) {
			return KEY_BUNDLE_IDENTIFIER;
		}
		return KEY_PACKAGE_NAME;
	}

	@Override
	public String getAppiumUrl() {
		String hostName = getFormattedPreferenceValue(testPlayerVariables.get("bitbar.host"));
		hostName = hostName.replace(CLOUD, APPIUM);
		return new StringBuilder().append("https://").append(hostName).append("/wd/hub").toString();
	}

	private String getDeviceName(String target){
		// When the target contains ':', the text between the first and second colon is used, so
		// "Android:Galaxy S9" gives "Galaxy S9". Otherwise the whole target is used.
		String[] deviceDetails = target.split(":");
		target = deviceDetails.length > 1 ? deviceDetails[1].trim() : target.trim();
		return target;
	}

	private String getApiKey() {
		return getFormattedPreferenceValue(getFormattedPreferenceValue(testPlayerVariables
				.get("bitbar.apikey")));
	}

	private String getProject() {
		return getFormattedPreferenceValue(getFormattedPreferenceValue(testPlayerVariables
				.get("bitbar.project")));
	}

	private String getBitbarHost() {
		return getFormattedPreferenceValue(getFormattedPreferenceValue(testPlayerVariables
				.get("bitbar.host")));
	}

	// An empty or null test run name falls back to "mobileTest".
	private String getTestRun() {
		String testRun = getFormattedPreferenceValue(getFormattedPreferenceValue(testPlayerVariables
				.get("bitbar.testrun")));
		if(!notNullAndEmpty(testRun))
			testRun = DEFAULT_TESTRUN_NAME;
		return testRun;
	}

	/**
     * This internal method verify if values for mandatory preferences are provided or not by user.
	 * @return true if all the required values are provided, false otherwise.
	 */
	private boolean isValid(ITestPlayerVariables testPlayerVariables, IActionResult result) {

		// Names of missing settings are collected with a trailing comma each. With both missing,
		// the message is " Bitbar API Key, Bitbar Host" once the final comma is removed.
		String errorMessage = null;
		String host = getBitbarHost();
		String apiKey = getApiKey();

		StringBuilder stringBuilder = new StringBuilder();

		if (isNullOrEmpty(apiKey)) {
			stringBuilder.append(" Bitbar API Key,");
		}
		if (isNullOrEmpty(host)) {
			stringBuilder.append(" Bitbar Host,");
		}

		errorMessage = stringBuilder.toString();

		// remove last ',' if any
		if (errorMessage != null && !errorMessage.isEmpty() && errorMessage.charAt(errorMessage.length() - 1) == ',') {
			errorMessage = errorMessage.substring(0, errorMessage.lastIndexOf(','));
			result.setStatus(DeviceTestLogEvent.TestLogStatus.FATAL, StatusMessage.MISSING_REQUIRED_FIELDS,
					errorMessage);
			return false;
		}
		// The account check always goes to the cloud form of the host, with "appium" replaced by
		// "cloud".
		String url = new StringBuilder().append("https://").append(host.replace(APPIUM, CLOUD)).append("/api/me")
				.toString();
		return validateBitbarDetails(url, result, testPlayerVariables);
	}

	/**
	 * This method validates API Key by making api call to bit bar
	 */
	public static boolean validateBitbarDetails(String urlString, IActionResult result ,ITestPlayerVariables testPlayerVariables) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlString);
			String authEncoded = getAuthRequestProperty(getFormattedPreferenceValue(testPlayerVariables.get("bitbar.apikey")).trim());
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoOutput(true);
			connection.setRequestProperty("Authorization", authEncoded);
			connection.setConnectTimeout(CONNECTIONTIMEOUTMS);
			return processResponse(connection.getResponseCode(), result, testPlayerVariables);
		} catch (Exception e) {
			return processResponse(HttpURLConnection.HTTP_NOT_FOUND, result, testPlayerVariables);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	// A 200 with a "platform:device" selection also looks the device up in /api/devices, using the
	// host exactly as configured. A selection with no colon, or a null one, passes with no device
	// check. A 401 means a bad API key, and every other code is reported as an invalid host.
	private static boolean processResponse(int responseCode, IActionResult result, ITestPlayerVariables testPlayerVariables){
		switch(responseCode){
			case HttpURLConnection.HTTP_OK:
				String target = testPlayerVariables.get("Mobile_Device_Selection");
				if(target != null && target.contains(":")){
					String[] deviceDetails = target.split(":");
					String deviceName = deviceDetails[1].trim();
					String url = new StringBuilder().append("https://")
							.append(getFormattedPreferenceValue(testPlayerVariables.get("bitbar.host")).trim())
							.append("/api/devices?limit=0")
							.toString();
					String availability = getDeviceAvailability(makeRestCallWithHttpURLConnection(url, getFormattedPreferenceValue(testPlayerVariables.get("bitbar.apikey")).trim(), "GET", null), deviceName);
					// null means no device's displayName matched, or the device list was empty or
					// couldn't be parsed.
					if(availability == null) {
						result.setStatus(DeviceTestLogEvent.TestLogStatus.FATAL, StatusMessage. BITBAR_INVALID_DEVICE_NAME, target);
						return false;
					}
					// Boolean.parseBoolean treats anything but "true" (any case) as unavailable.
					if (!Boolean.parseBoolean(availability)) {
						result.setStatus(DeviceTestLogEvent.TestLogStatus.FATAL, StatusMessage. BITBAR_DEVICE_UNAVAILABLE, target);
						return false;
					}
				}
				return true;
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				result.setStatus(DeviceTestLogEvent.TestLogStatus.FATAL, StatusMessage. BITBAR_INVALID_APIKEY, "");
				return false;
			default:
				result.setStatus(DeviceTestLogEvent.TestLogStatus.FATAL, StatusMessage. BITBAR_INVALID_HOST, getFormattedPreferenceValue(testPlayerVariables.get("bitbar.host")));
				return false;
		}
	}

	// Returns the "available" field of the first device whose trimmed displayName equals
	// deviceName ignoring case. A failure while scanning returns null.
	private static String getDeviceAvailability(String response, String deviceName) {
		String availability = null;
		if(deviceName != null && response != null && !response.trim().equals("")) {
			try {
				deviceName = deviceName.trim();
				JSONObject devicesList = JSONObject.parse(new StringReader(response));
				JSONArray devices = (JSONArray) devicesList.get("data");
				Iterator iter = devices.iterator();
				if (iter != null) {
					while (iter.hasNext()) {
						JSONObject device = (JSONObject) iter.next();
						String displayName = (String) device.get("displayName");
						if (deviceName.equalsIgnoreCase(displayName.trim())) {
							availability = device.get("available").toString();
							break;
						}
					}
				}
			} catch (Exception e) {
				return availability;
			}
		}
		return availability;
	}

	// Returns the literal string "201" on 201 Created, the UTF-8 response body on 200, and null
	// for a null URI, any other status, or any exception. Callers tell creation from data by
	// comparing the result with "201".
	public static String makeRestCallWithHttpURLConnection(String uri, String apiKey, String requestMethod, String payload){
		HttpURLConnection connection = null;
		try {
			if(uri == null) {
                return null;
            }
			URL url = new URL(uri);
			String authEncoded = getAuthRequestProperty(apiKey);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod(requestMethod);
			connection.setDoOutput(true);
			connection.setRequestProperty("Authorization", authEncoded);
			connection.setConnectTimeout(CONNECTIONTIMEOUTMS);
			if(requestMethod.equalsIgnoreCase("POST")){
				DataOutputStream wr = new DataOutputStream(connection.getOutputStream ());
				// writeBytes keeps only the low byte of each char. That is enough here because the
				// only payload passed is a URL-encoded form body.
				wr.writeBytes(payload);
				wr.flush();
				wr.close();	
			}
			if(connection.getResponseCode() == HttpURLConnection.HTTP_CREATED){
				return String.valueOf(HttpURLConnection.HTTP_CREATED);
			}
			else if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// The whole body is read into memory before the finally block disconnects.
				InputStream inputStream = connection.getInputStream();
				ByteArrayOutputStream result = new ByteArrayOutputStream();
			    byte[] buffer = new byte[1024];
			    int length;
			    while ((length = inputStream.read(buffer)) != -1) {
			        result.write(buffer, 0, length);
			    }
			    result.flush();
				return result.toString(StandardCharsets.UTF_8.name());
				
			} else {
				return null;
			}
		}catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
	}

	// Builds a Basic auth header with the API key as user name and an empty password, so the
	// encoded text is "key:". A null key gives a null header value.
	private static String getAuthRequestProperty(String apiKey) {
		String encoded = null;
		String authStr = null;
		if (apiKey != null) {
			authStr = apiKey + ":";
			encoded = Base64.getEncoder().encodeToString((authStr).getBytes());
			encoded = "Basic " + encoded;
		}
		return encoded;
	}

}

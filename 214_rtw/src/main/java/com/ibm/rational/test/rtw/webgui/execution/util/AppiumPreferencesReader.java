/*
 * Builds Appium capabilities for a mobile device or emulator playback and finds a reachable Appium
 * server. getCapabilitiesString fills the common capabilities, resolves the server URL, adds iOS
 * or Android entries parsed from the device selection, and serialises the map to JSON.
 * getAppiumUrl stores the chosen host and port in fields, which the failure status then reports. A
 * server counts as reachable only if its status endpoint answers HTTP 200.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.rtw.mobile.execution.AppiumExecution;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayerVariables;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.team.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppiumPreferencesReader extends MobilePreferencesReader {

	private static final String CAPABILITY_AVD = "avd";
	private static final String HTTP = "http://";
	private static final String CLI_APPIUM_SERVER_PORT = "appium.server.port";
	private static final String CLI_APPIUM_SERVER_HOST = "appium.server.host";
	private static final String DEFAULT_APPIUM_PORT = "4723";
	private static final String DEFAULT_APPIUM_HOST = "127.0.0.1";
	private static final String OPEN_PARENTHESIS = "(";
	private static final String CLOSE_PARENTHESIS = ")";
	private static final String APPIUM_PORT = "appiumPort";
	private String host = null;
	private String port = null;

	public AppiumPreferencesReader(String deviceType, ITestPlayerVariables testPlayerVariables,
			Map<String, String> predefinedCaps) {
		super(deviceType, testPlayerVariables, predefinedCaps);
	}

	@Override
	public HashMap<String, String> getCapabilities(IActionResult result) {
		String fullDeviceName = testPlayerVariables.get("RTW_WebUI_Browser_Selection");
		String deviceName = getDeviceNameForWebUITest(fullDeviceName);
		capsMap.put("deviceName", deviceName);
		// An emulator selection also gets the same device name under "avd".
		if (fullDeviceName.contains("Emulator")) {
			capsMap.put(CAPABILITY_AVD, deviceName);
		}
		return capsMap;
	}

	@Override
	public String getCapabilitiesString(IActionResult result) {
		setMobileCommonCapabilities();
		String appiumURL = getAppiumUrl();
		if (null == appiumURL) {
			// Null means the status check failed; the host and port set by getAppiumUrl go into
			// the fatal message, and no capabilities are returned.
			result.setStatus(DeviceTestLogEvent.TestLogStatus.FATAL, StatusMessage.APPIUMSERVER_NOTRUNNING, host, port);
			return null;
		} else {
			capsMap.put("appiumURL", appiumURL);
		}
		String target = testPlayerVariables.get("Mobile_Device_Selection");

		if (isIOSTarget()) {
			capsMap.put("iOSBundleId", predefinedCaps.get("appPackage"));
			capsMap.put("platformName", "iOS");
			setDeviceDetails(target, capsMap);
		} else {
			capsMap.put("appPackage", predefinedCaps.get("appPackage"));
			capsMap.put("appActivity", predefinedCaps.get("appActivity"));
			// Drops a trailing "(...)" part, such as a remote address.
			if (target.contains(OPEN_PARENTHESIS)) {
				target = target.substring(0, target.indexOf(OPEN_PARENTHESIS));
			}

			if (target.startsWith("Android:") && target.contains("_")) {
				String udid = target.substring(target.lastIndexOf("_") + 1, target.length());
				capsMap.put("deviceId", udid);
				target = target.substring(0, target.lastIndexOf("_"));
			}

			capsMap.put("deviceName", target);
		}

		JSONObject capsJson = new JSONObject();
		capsJson.putAll(capsMap);
		return capsJson.toString();

	}

	private void setDeviceDetails(String target, Map<String, String> capsMap) {
		if (target != null && target.contains("_")) {
			if (target.endsWith(CLOSE_PARENTHESIS)) {
				target = target.substring(0, target.lastIndexOf(OPEN_PARENTHESIS));
			}
			String details[] = target.split("_");
			capsMap.put("deviceName", details[0]);
			capsMap.put("VERSION", details[1]);
			if (details.length > 2) {
				capsMap.put("deviceId", details[2]);
				String orgId = testPlayerVariables.get("webui.xcodeOrgId.text");
				capsMap.put("orgId", orgId);
			}
		}
	}

	private boolean isIOSTarget() {
		return "APPIUM_IOS".equalsIgnoreCase(AppiumExecution.mCurrentPlatform);
	}

	@Override
	public String getAppiumUrl() {
		String appiumUrl = null;
		String targetIP = getTargetIP();
		boolean isRemoteExecution = null != targetIP ? true : false;
		// Host precedence is an address taken from the selection, otherwise the loopback default,
		// and a CLI host below overrides both.
		host = isRemoteExecution ? targetIP : DEFAULT_APPIUM_HOST;

		if (System.getProperty(APPIUM_PORT) != null) {
			port = System.getProperty(APPIUM_PORT);
		} else {
			port = DEFAULT_APPIUM_PORT;
		}

		boolean isAppiumOptionSelected = Boolean
				.parseBoolean(testPlayerVariables.get("webui.appium.options.selected"));

		String cliHost = testPlayerVariables.get(CLI_APPIUM_SERVER_HOST);
		String cliPort = testPlayerVariables.get(CLI_APPIUM_SERVER_PORT);

		if (notNullAndEmpty(cliHost) || notNullAndEmpty(cliPort)) {
			if (notNullAndEmpty(cliHost)) {
				host = cliHost;
			}
			if (notNullAndEmpty(cliPort)) {
				port = cliPort;
			}
		} else if (isAppiumOptionSelected) {
			port = testPlayerVariables.get("webui.appium.port");
		}

		appiumUrl = HTTP + host + ":" + port + "/wd/hub";

		return checkAppiumStatus(appiumUrl) ? appiumUrl : null;
	}

	private String getTargetIP() {
		String target = testPlayerVariables.get("Mobile_Device_Selection");
		if (target == null || target.isEmpty()) {
			target = testPlayerVariables.get("RTW_WebUI_Browser_Selection");
			target = target.substring(target.indexOf(OPEN_PARENTHESIS) + 1, target.lastIndexOf(CLOSE_PARENTHESIS));
		}
		String ipAddr = null;
		if (target != null && target.endsWith(")")) {
			Pattern pattern = Pattern.compile("\\(([^)]+)\\)");
			Matcher matcher = pattern.matcher(target);
			if (matcher.find()) {
				ipAddr = matcher.group(1);
				return ipAddr;
			}
		}
		return null;
	}

	public static boolean checkAppiumStatus(final String url) {
		String statusUrl = url + "/status";
		return getURLstatus(statusUrl);
	}

	/**
	 * A non-200 code or any exception, such as a malformed URL or a refused connection, counts as
	 * down. Once the connection is opened, it is closed in every case.
	 */
	public static boolean getURLstatus(final String urlString) {
		try {
			// Create a URL object
			URL url = new URL(urlString);
			// Open a connection to the URL
			HttpURLConnection huc = (HttpURLConnection) url.openConnection();
			try {
				// Connect to the URL
				huc.connect();
				// Get the response code
				int responseCode = huc.getResponseCode();

				// Check if the response code is 200 (OK)
				if (responseCode == HttpURLConnection.HTTP_OK) {
					return true;
				} else {
					return false;
				}
			} finally {
				huc.disconnect();
			}

		} catch (Exception e) {
			return false;
		}
	}

}

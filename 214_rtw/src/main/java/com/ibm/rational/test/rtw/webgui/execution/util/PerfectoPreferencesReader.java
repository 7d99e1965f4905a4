/*
 * Builds Appium capabilities for devices on the Perfecto cloud and checks the account and device
 * before returning any. Both entry points first run isValid, which reports a missing host or token
 * on the action result. When a mobile device is selected, isValid then POSTs an info request for
 * it and parses the XML reply. It rewrites the Mobile_Device_Selection variable with a display
 * name that keeps the device id in parentheses. getDeviceName later recovers that id from the
 * rewritten text, so validation must precede the capability reads. Every failed check sets a FATAL
 * status on the result and makes the entry point return null.
 */
package com.ibm.rational.test.rtw.webgui.execution.util;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.rtw.mobile.execution.AppiumExecution;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayerVariables;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.team.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class PerfectoPreferencesReader extends MobilePreferencesReader {

	private static final String WEBUI_SECURITY_TOKEN = "securityToken"; //$NON-NLS-1$
	private static final String PERFECTO_URL_PART = "/nexperience/perfectomobile/wd/hub"; //$NON-NLS-1$
	private static final String OPENING_BRACKET = "("; //$NON-NLS-1$
	private static final String PERFECTO_SECURITY_TOKEN = "perfectoSecurityToken"; //$NON-NLS-1$

	public PerfectoPreferencesReader(String deviceType, ITestPlayerVariables testPlayerVariables,
			Map<String, String> predefinedCaps) {
		super(deviceType, testPlayerVariables, predefinedCaps);
	}

	/**
	 * Returns null once isValid has recorded a failure. Otherwise it adds the security token and
	 * the device parsed from the web browser selection to the shared capsMap and returns that map.
	 */
	public HashMap<String, String> getCapabilities(IActionResult result) {
		if (!isValid(testPlayerVariables, result)) {
			return null;
		}
		capsMap.put(WEBUI_SECURITY_TOKEN, getSecurityToken());
		String target = getWebDeviceName();
		capsMap.put("deviceName", target); //$NON-NLS-1$
		return capsMap;
	}

	public String getCapabilitiesString(IActionResult result) {
		if (!isValid(testPlayerVariables, result)) {
			return null;
		}
		setMobileCommonCapabilities();

		// This is read after isValid, so when the device lookup succeeded it is the rewritten
		// selection, for example "Perfecto : M X(D1)".
		String target = testPlayerVariables.get("Mobile_Device_Selection"); //$NON-NLS-1$
		capsMap.put("deviceType", "Perfecto"); //$NON-NLS-1$ //$NON-NLS-2$
		JSONObject extraCapabilitiesJson = new JSONObject();
		extraCapabilitiesJson.put(PERFECTO_SECURITY_TOKEN, getSecurityToken());
		capsMap.put("extracaps", extraCapabilitiesJson.toString()); //$NON-NLS-1$

		capsMap.put("deviceName", getDeviceName(target)); //$NON-NLS-1$
		capsMap.put("appPackage", predefinedCaps.get("appPackage")); //$NON-NLS-1$ //$NON-NLS-2$
		capsMap.put("appActivity", predefinedCaps.get("appActivity")); //$NON-NLS-1$ //$NON-NLS-2$
		capsMap.put("appiumURL", getAppiumUrl()); //$NON-NLS-1$

		// Runs after deviceName has been set above so that on iOS its value wins.
		setIOSCapabilities(getDeviceName(target));

		JSONObject capsJson = new JSONObject();
		capsJson.putAll(capsMap);
		return capsJson.toString();

	}

	/**
	 * On iOS the device name becomes deviceType, then " : ", then the id. For example, deviceType
	 * T and id D1 give "T : D1". Other platforms keep the plain id.
	 */
	private void setIOSCapabilities(String deviceId) {
		if ("APPIUM_IOS".equalsIgnoreCase(AppiumExecution.mCurrentPlatform)) { //$NON-NLS-1$
			capsMap.put("deviceName", deviceType + " : " + deviceId);//$NON-NLS-1$ //$NON-NLS-2$
			capsMap.put("iOSBundleId", predefinedCaps.get("appPackage")); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public String getAppiumUrl() {
		String perfectoHost = getFormattedPreferenceValue(
				testPlayerVariables.get("perfecto.host")); //$NON-NLS-1$
		return new StringBuilder("https://").append(perfectoHost).append(PERFECTO_URL_PART).toString(); //$NON-NLS-1$
	}

	private String getSecurityToken() {
		return getFormattedPreferenceValue(
				testPlayerVariables.get("perfecto.securitytoken")); //$NON-NLS-1$
	}

	/**
	 * Takes the segment between the first and second colon. If that segment contains '(', it keeps
	 * the text between the last '(' and the last ')'. So "Perfecto : M X(D1)" gives "D1", and
	 * "Perfecto : D1" also gives "D1". The selection must be non-null and contain a colon followed
	 * by text, or this throws.
	 */
	private String getDeviceName(String target) {
		String[] deviceDetails = target.split(":"); //$NON-NLS-1$
		String deviceName = deviceDetails[1].trim();
		if (deviceName.contains(OPENING_BRACKET)) {
			deviceName = deviceName.substring((deviceName.lastIndexOf(OPENING_BRACKET) + 1),
					(deviceName.lastIndexOf(")"))).trim(); //$NON-NLS-1$
		}
		return deviceName;
	}

	/**
	 * Applies the same colon split as getDeviceName to the web browser selection. With a '(' it
	 * keeps text after the last '(' using its own end offset; without one it keeps the text before
	 * the last ')'.
	 */
	private String getWebDeviceName() {
		String target = testPlayerVariables.get("RTW_WebUI_Browser_Selection"); //$NON-NLS-1$
		String[] deviceDetails = target.split(":"); //$NON-NLS-1$
		String deviceName = deviceDetails[1].trim();
		if (deviceName.contains(OPENING_BRACKET)) {
			deviceName = deviceName.substring((deviceName.lastIndexOf(OPENING_BRACKET) + 1),
					(deviceName.lastIndexOf(")") - 1)).trim(); //$NON-NLS-1$
		} else {
			deviceName = deviceName.substring(0, deviceName.lastIndexOf(")")).trim(); //$NON-NLS-1$
		}
		return deviceName;
	}

	/**
	 * Missing fields are collected as a comma list. With both absent, the text " Perfecto Security
	 * Token, Perfecto Host," loses its trailing comma and is reported as MISSING_REQUIRED_FIELDS.
	 * With no mobile selection the check stops there and succeeds without a network call.
	 */
	private boolean isValid(ITestPlayerVariables testPlayerVariables, IActionResult result) {
		String errorMessage = null;
		String host = testPlayerVariables.get("perfecto.host"); //$NON-NLS-1$
		String token = testPlayerVariables.get("perfecto.securitytoken"); //$NON-NLS-1$

		StringBuilder stringBuilder = new StringBuilder();

		if (isNullOrEmpty(token))
			stringBuilder.append(" Perfecto Security Token,");
		if (isNullOrEmpty(host))
			stringBuilder.append(" Perfecto Host,");
		errorMessage = stringBuilder.toString();

		if (!isNullOrEmpty(errorMessage) && errorMessage.charAt(errorMessage.length() - 1) == ',') {
			errorMessage = errorMessage.substring(0, errorMessage.lastIndexOf(','));
			result.setStatus(DeviceTestLogEvent.TestLogStatus.FATAL, StatusMessage.MISSING_REQUIRED_FIELDS,
					errorMessage);
			return false;
		}

		String target = testPlayerVariables.get("Mobile_Device_Selection"); //$NON-NLS-1$
		if (target != null) {
			String deviceName = getDeviceName(target);

			// The handset URL ends with the device id extracted from the selection, and the token
			// travels in the form-style POST body.
			String url = new StringBuilder("https://").append(host).append("/services/handsets/").//$NON-NLS-1$ //$NON-NLS-2$
					append(deviceName).toString();
			String payload = new StringBuilder("operation=info&securityToken=").append(token).//$NON-NLS-1$
					toString();
			return setDeviceInfo(url, payload, result, testPlayerVariables);
		}

		return true;
	}

	/**
	 * Sends the payload by POST and reads the whole reply. For any non-200 code it reads from the
	 * error stream, because getInputStream throws on error codes. A null error stream leaves the
	 * response empty. Any exception, including one raised while the response is processed, is
	 * turned into a 404, which processResponse reports as an invalid host. An opened connection is
	 * disconnected in the finally block.
	 */
	public static boolean setDeviceInfo(String urlString, String payload, IActionResult result,
			ITestPlayerVariables testPlayerVariables) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST"); //$NON-NLS-1$
			try (OutputStream os = conn.getOutputStream()) {
				os.write(payload.getBytes());
				os.flush();
			}

			int responseCode = conn.getResponseCode();

			InputStream inStream = null;
			if (responseCode != HttpURLConnection.HTTP_OK) {
				inStream = conn.getErrorStream();
			} else {
				inStream = conn.getInputStream();
			}

			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];

			int length;
			if (inStream != null) {
				try {
					while ((length = inStream.read(buffer)) != -1) {
						outStream.write(buffer, 0, length);
					}
				} finally {
					inStream.close();
				}
			}
			outStream.flush();
			// The bytes are decoded as UTF-8 regardless of any charset the server declares.
			String response = outStream.toString(StandardCharsets.UTF_8.name());

			return processResponse(responseCode, response, result, testPlayerVariables);
		} catch (Exception e) {
			return processResponse(HttpURLConnection.HTTP_NOT_FOUND, "", result, testPlayerVariables); //$NON-NLS-1$
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

	}

	/**
	 * Maps status codes: 200 parses the handset XML, 401 means a bad token, 500 a bad device id,
	 * and every other code an invalid host. On 200, a parse failure (null details) or an empty map
	 * still counts as success.
	 */
	private static boolean processResponse(int responseCode, String response, IActionResult result,
			ITestPlayerVariables testPlayerVariables) {
		switch (responseCode) {
		case HttpURLConnection.HTTP_OK:
			Map<String, String> deviceDetails = getDeviceDetails(response);
			if (deviceDetails != null) {
				String deviceName = deviceDetails.get("deviceName"); //$NON-NLS-1$
				if (deviceName != null) {
					// Overwrites the selection so that later reads and the unavailability message
					// show the service's display name.
					testPlayerVariables.put("Mobile_Device_Selection", deviceName); //$NON-NLS-1$
				}
				String availability = deviceDetails.get("availability"); //$NON-NLS-1$
				// Boolean.parseBoolean treats anything other than a case-insensitive "true" as
				// false, so any other available value fails the run.
				if (availability != null && !Boolean.parseBoolean(availability)) {
					result.setStatus(DeviceTestLogEvent.TestLogStatus.FATAL,
							StatusMessage.PERFECTO_DEVICE_UNAVAILABLE,
							testPlayerVariables.get("Mobile_Device_Selection")); //$NON-NLS-1$
					return false;
				}
			}
			return true;
		case HttpURLConnection.HTTP_UNAUTHORIZED:
			result.setStatus(DeviceTestLogEvent.TestLogStatus.FATAL, StatusMessage.PERFECTO_INVALID_TOKEN, "");//$NON-NLS-1$
			return false;
		case HttpURLConnection.HTTP_INTERNAL_ERROR:
			String target = testPlayerVariables.get("Mobile_Device_Selection"); //$NON-NLS-1$
			result.setStatus(DeviceTestLogEvent.TestLogStatus.FATAL, StatusMessage.PERFECTO_INVALID_DEVICE_ID, target);
			return false;
		default:
			String host = testPlayerVariables.get("perfecto.host"); //$NON-NLS-1$
			result.setStatus(DeviceTestLogEvent.TestLogStatus.FATAL, StatusMessage.PERFECTO_INVALID_HOST, host);
			return false;
		}
	}

	/**
	 * Returns null if the text is not parseable XML. Otherwise it returns a map with deviceName
	 * and availability taken from the handset elements. Each handset overwrites the same two keys,
	 * so the last one wins, and a reply with no handset gives an empty map. For example, deviceId
	 * D1, manufacturer M and model X yield "Perfecto : M X(D1)". A handset missing any of the four
	 * child elements makes item(0) null and throws NullPointerException to the caller.
	 */
	public static Map<String, String> getDeviceDetails(String input) {
		Map<String, String> deviceDetails = new HashMap<String, String>();
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = null;
		Document doc = null;
		try {
			// the response comes from the network, so external entities are not resolved
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			dbFactory.setXIncludeAware(false);
			dbFactory.setExpandEntityReferences(false);
			dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.parse(new InputSource(new StringReader(input)));
			doc.getDocumentElement().normalize();
		} catch (SAXException | IOException | ParserConfigurationException e) {
			return null;
		}
		NodeList nList = doc.getElementsByTagName("handset"); //$NON-NLS-1$
		for (int i = 0; i < nList.getLength(); i++) {
			Node nNode = nList.item(i);
			if (nNode.getNodeType() == Node.ELEMENT_NODE) {
				Element eElement = (Element) nNode;
				String deviceId = eElement.getElementsByTagName("deviceId").item(0).getTextContent(); //$NON-NLS-1$
				String manufacturer = eElement.getElementsByTagName("manufacturer").item(0).getTextContent(); //$NON-NLS-1$
				String model = eElement.getElementsByTagName("model").item(0).getTextContent(); //$NON-NLS-1$
				String availability = eElement.getElementsByTagName("available").item(0).getTextContent(); //$NON-NLS-1$
				deviceDetails.put("deviceName", "Perfecto : " + manufacturer + " " + model + OPENING_BRACKET + deviceId //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
						+ ")"); //$NON-NLS-1$
				deviceDetails.put("availability", availability); //$NON-NLS-1$
			}
		}
		return deviceDetails;
	}
}

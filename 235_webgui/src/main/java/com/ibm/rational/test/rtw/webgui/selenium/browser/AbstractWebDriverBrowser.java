package com.ibm.rational.test.rtw.webgui.selenium.browser;

import com.hcl.products.test.webgui.browser.driver.handler.BrowserDriverDownloaderSingleton;
import com.hcl.products.test.webgui.browser.driver.handler.IBrowserDriverDownloaderHandler;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IBrowserStarter;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayerVariables;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebGuiDriver;
import com.ibm.rational.test.rtw.webgui.selenium.utils.DeviceCloudProps;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openqa.selenium.Platform;
import org.openqa.selenium.Proxy;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.remote.DesiredCapabilities;
import org.openqa.selenium.remote.RemoteWebDriver;

/**
 * Base class for browser starters that create a {@link WebDriver} session.
 */
public abstract class AbstractWebDriverBrowser implements IBrowserStarter<WebGuiDriver> {

	private static final String DEVICE_TYPE = "deviceType";
	public static final String REMOTE = "RMT";
	protected ITestPlayerVariables variables;
	public static final String UTF_8 = "UTF-8";
	String browserType;
	// Device cloud types

	public static final String DEVICE_TYPE_PCLOUDY = "pCloudy";
	public static final String DEVICE_TYPE_BROWSERSTACK = "BrowserStack";
	public static final String DEVICE_TYPE_LAMBDATEST = "LambdaTest";
	private static final String ACCEPT_LICENSE = "acceptLicense";
	private static final String EQUAL = "=";
	private static final String COMMA = ",";
	/**
	 * This map is shared by every instance and filled once by the first constructor. Keys are
	 * lower-case browser names. Values are the tokens that must appear in the acceptLicense
	 * variable.
	 */
	private static Map<String,String> browserLicenseMap = new HashMap<>();

	public AbstractWebDriverBrowser() {
		if (browserLicenseMap.size() == 0) {
			initBrowserLicenseMap();
		}
	}

	@Override
	public void setVariables(ITestPlayerVariables vars) {
		this.variables = vars;
	}

	@Override
	public WebGuiDriver startBrowser(final String browser, final String proxyHostAndPort, final String extraInfoJsonStr, final IActionResult result) {

		WebDriver wd;
		String extraParams = null;

		// The license check applies only to the two docker roles. Browsers with no map entry start
		// without it. The name is lower-cased, so "Chrome" matches "chrome".
		if ("docker_wb".equals(variables.get("ROLE")) || "docker_agt".equals(variables.get("ROLE"))) {
			if (browserLicenseMap.get(browser.toLowerCase()) == null) {
				// continue if license map object is null
			} else if (isBrowserLicenseAccepted(browserLicenseMap.get(browser.toLowerCase()))) {
				// continue if license is accepted by user
			} else {
				result.setStatus(DeviceTestLogEvent.TestLogStatus.FATAL);
				result.addMessage(StatusMessage.BROWSER_LICENSE_NOT_ACCEPTED, new String[]{browser}); 
				return null;
			}
		}

		// Modify the extra string (name/id) for device clouds
		extraParams = modifyExtraParameter(extraInfoJsonStr);

		//update the driver paths from CLI
		UpdateDriverfromCLI(browser, result);

		final DesiredCapabilities cap = getCapabilities(extraInfoJsonStr, result);
		// Driver paths are set before the null check, so they are set even when no capabilities
		// come back.
		setDriverPaths();
		if (cap == null) {
			return null;
		}

		if (proxyHostAndPort != null && !proxyHostAndPort.isEmpty()) {
			final Proxy proxy = new Proxy();
			// The same host:port serves both HTTP and SSL traffic.
			proxy.setHttpProxy(proxyHostAndPort);
			proxy.setSslProxy(proxyHostAndPort);
			cap.setCapability("proxy", proxy);
		}

		final Logger logger = Logger.getLogger("org.openqa.selenium.remote.RemoteWebDriver");
		final Logger logger1 = Logger.getLogger("org.openqa.selenium.WebDriver");
		if (logger != null) {
			// remote driver logger setLevel
			logger.setLevel(Level.WARNING);
		}
		if (logger1 != null) {
			logger1.setLevel(Level.WARNING);
		}

		if (extraParams == null) {
			extraParams = getCapabilitiesToReport(cap);
		}

		try {
			// In the RMT experimental mode the session goes to webui.remote.url. Otherwise the
			// subclass creates the driver.
			if (!variables.isExperimentalMode(REMOTE)) {
				wd = createBrowserDriver(cap, extraInfoJsonStr);
			} else {
				wd = createRemoteDriver(cap);
			}
		} catch (final Exception e) {
			// The status is always FATAL and the exception is rethrown. The detailed message is
			// added only when there is a non-blank description to show.
			result.setStatus(DeviceTestLogEvent.TestLogStatus.FATAL);
			if (extraParams != null && !extraParams.trim().equals("")) { //$NON-NLS-1$
				final String error = e.getMessage();
				result.addMessage(StatusMessage.ERROR_STARTING_BROWSER_MODE, new String[]{browser, extraParams, error});
			}
			throw e;
		}

		if (wd != null) {
			return new WebGuiDriver(wd, extraParams);
		}
		return null;
	}

	/**
	 * Update the driver paths with the product latest version
	 */
	private void UpdateDriverfromCLI(String browser, IActionResult result) {
		//get the auto update property from user
		boolean remoteAutoDownloader = Boolean.parseBoolean(variables.get("webui.browser.driver.autoupdate"));
		if (remoteAutoDownloader) {
			try {
				String currentdriverVersion = getDriverVersion();
				// The subclass may report no installed version, so the packaged version is used
				// for the messages.
				if (currentdriverVersion == null) {
					//fetch the pacakge drver version
					currentdriverVersion = fetchPackageDriverVersion();
				}
				//Call the driver download API
				IBrowserDriverDownloaderHandler iBrowserDriverDownloader = BrowserDriverDownloaderSingleton.getInstance()
						.getDriverDownloadHandler();
				// A null answer from the handler skips the download, as does TRUE. Only an
				// explicit FALSE triggers it.
				if (browser != null && Boolean.FALSE.equals(iBrowserDriverDownloader.isPluginDriverBrowserMatched(browser))) {
					if (iBrowserDriverDownloader.updateDriver(browser, null)) {
						String newDriverVersion = getDriverVersion();
						result.addMessage(StatusMessage.SUCCESSFULLY_DOWNLOADED_DRIVER, new String[]{currentdriverVersion, newDriverVersion});
						// A successful update is reported as a WARNING that carries the old and
						// new versions.
						result.setStatus(DeviceTestLogEvent.TestLogStatus.WARNING);
					} else {
						result.addMessage(StatusMessage.ERROR_DOWNLOADING_DRIVER, new String[]{currentdriverVersion});
						result.setStatus(DeviceTestLogEvent.TestLogStatus.ERROR);
					}
				}
			} catch (Exception e) {
				// Failures are only traced, so browser start continues with the existing driver.
				if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
			}
		}
	}

	/**
	 * Returns true if the recorded script is to be played back immediately after
	 * recording.
	 * 
	 * @return true if the recorded script is to be played back immediately after
	 *         recording
	 */
	public boolean wouldRecordAfterPlayback() {
		// This reads a JVM system property, not a test variable.
		return Boolean.getBoolean("webui.recording.playback"); //$NON-NLS-1$
	}

	/**
	 * Returns true if the playback browser is to be started with
	 * allow-running-insecure-contents option true
	 */
	public boolean wouldAllowInsecureContent() {
		return Boolean.getBoolean("webui.chrome.insecure");
	}

	/**
	 * To handle custom exceptions from StartBrowser implementation
	 *
	 * @param e
	 */
	public IActionResult handleException(final Exception e) {
		return ActionResult.fatal().result();
	}

	/**
	 * Sets the values in capabilities that can be passed during driver session. The
	 * values like browser version, browser name and platform name will be set in
	 * capabilities.
	 * 
	 * @param cap capabilities - {@link DesiredCapabilities}
	 */
	protected WebDriver createRemoteDriver(final DesiredCapabilities cap) {

		final String platform = variables.get("webui.remote.platform"); //$NON-NLS-1$
		final String version = variables.get("webui.remote.version"); //$NON-NLS-1$
		final String surl = variables.get("webui.remote.url"); //$NON-NLS-1$
		if (platform != null) {
			try {
				// An unrecognised platform name falls back to Platform.ANY instead of failing.
				cap.setPlatform(Platform.fromString(platform));
			} catch (final WebDriverException e) {
				// set it to any, just what can be used
				cap.setPlatform(Platform.ANY);
			}
		} else {
			// set it to any, just what can be used
			cap.setPlatform(Platform.ANY);
		}

		if (version != null) {
			cap.setVersion(version);
		}

		if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
			ClientTracer.trace("CRRTWW0167I_TRACE", new Object[]{new StringBuilder("Caps:").append(cap.getBrowserName()).append(",") //$NON-NLS-1$ //$NON-NLS-2$
					.append(cap.getVersion()).append(",").append(cap.getPlatform()).toString()}); //$NON-NLS-1$
		}

		try {
			final URL url = new URL(URLDecoder.decode(surl, UTF_8));
			return new RemoteWebDriver(url, cap);
		} catch (final MalformedURLException | UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	//modify extra parameter for device clouds
	private String modifyExtraParameter(String extraInfoJsonStr) {

		String deviceId = null;
		String deviceType = null;
		JSONObject extraInfoJson = null;

		if (extraInfoJsonStr == null || extraInfoJsonStr.isEmpty()) {
			return null;
		} else {
			try {
				extraInfoJson = JSONObject.parse(new StringReader(extraInfoJsonStr));
				deviceId = (String) extraInfoJson.get("deviceIdOrName");
				deviceType = (String) extraInfoJson.get(DEVICE_TYPE);
				if (deviceType == null) {
					return null;
				}
				if (deviceType.equalsIgnoreCase("Perfecto")) {
					//Perfecto specific device name

					return getPefectoParamsFromExtraInfoJson(deviceId, deviceType);
				}
                else if (deviceType.equalsIgnoreCase("Bitbar") || deviceType.equalsIgnoreCase(DEVICE_TYPE_BROWSERSTACK) || deviceType.equalsIgnoreCase(DEVICE_TYPE_LAMBDATEST) || deviceType.equalsIgnoreCase(DEVICE_TYPE_PCLOUDY) ) {
                    // For example "BrowserStack : device1".
                    return deviceType +  " : " + deviceId;
                }

			} catch (IOException e) {
				//no need to add any action here
				return null;
			}
		}

		return null;
	}

	private String getPefectoParamsFromExtraInfoJson(String deviceId, String deviceType) {

		String modifiedExtraJson = null;

		try {
			// The display name is built only when all five values are present. Otherwise the
			// result is "type : id", and any exception gives null.
			String username = URLDecoder.decode(variables.get("perfecto.securitytoken"), UTF_8);
			String hostname = URLDecoder.decode(variables.get("perfecto.host"), UTF_8);
			String password = variables.get("perfecto.devicecloud.password");

			if (username != null && hostname != null && password != null && deviceId != null && deviceType != null) {
				DeviceCloudProps devCloudProp = new DeviceCloudProps(username, hostname, password, deviceId,
						deviceType);
				modifiedExtraJson = devCloudProp.getDisplayName();
			} else {
				if (deviceType != null && deviceId != null) {
					modifiedExtraJson = deviceType + " : " + deviceId;
				}
			}

		} catch (Exception e) {
			//no need to add any action here
		}

		return modifiedExtraJson;
	}

	/**
	 * This returns "" when there is no JSON. A JSON without deviceType gives null.
	 */
	public String getDeviceType(JSONObject extraInfoJson) {

		String deviceType = "";
		if (extraInfoJson != null) {
			deviceType = (String) extraInfoJson.get(DEVICE_TYPE);
		}

		return deviceType;
	}

	/**
	 * Sets the driver paths for different browser
	 */
	public abstract void setDriverPaths();

	/**
	 * Sets the capabilities for different browser
	 *
	 * @param result @param extraInfoJsonStr
	 */
	public abstract DesiredCapabilities getCapabilities(final String extraInfoJsonStr, final IActionResult result);

	/**
	 * Creates the browser for different browser
	 *
	 * @param extraInfoJsonStr @param cap
	 */
	public abstract WebDriver createBrowserDriver(final DesiredCapabilities cap, final String extraInfoJsonStr);

	/**
	 * Returns the description of the capabilities to report
	 *
	 * @param cap
	 */
	public abstract String getCapabilitiesToReport(final DesiredCapabilities cap);

	/**
	 * returns the driver Version
	 */
	public abstract String getDriverVersion();

	public abstract String fetchPackageDriverVersion();

	/**
	 * check the argument "acceptLicense" available in playback command and its value is equals to browserLicense path
	 * @param browserName
	 * @return True or False
	 */
	private boolean isBrowserLicenseAccepted(final String browserName) {
		boolean status = false;
		if (variables.get(ACCEPT_LICENSE) == null || variables.get(ACCEPT_LICENSE).isEmpty()) {
			//continue as empty. Means not accepted
		} else {
			String value = variables.get(ACCEPT_LICENSE);
			// keep only the part after "="
			if (value.contains(EQUAL) == true) {
				value = value.substring(value.indexOf(EQUAL) + 1);
			}
			//Split with "," and check the contains of browser
			final List<String> browserList = Arrays.asList(value.split(COMMA));
			if (browserList.stream().filter(s1 -> s1.equalsIgnoreCase(browserName)).findFirst().isPresent()) {
				status = true;
			}
		}
		return status;
	}

	//Add browsers that needs to accept license
	private static void initBrowserLicenseMap() {
		browserLicenseMap.put("chrome", "google-chrome");
		browserLicenseMap.put("edge", "ms-edge");
		// Both edge names map to one token, so accepting it covers either name.
		browserLicenseMap.put("microsoft edge", "ms-edge");
	}

}

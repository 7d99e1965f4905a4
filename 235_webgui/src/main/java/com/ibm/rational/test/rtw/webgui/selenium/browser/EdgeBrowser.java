/*
 * Configures and starts a Selenium Edge session for web GUI playback. getCapabilities optionally
 * turns on performance logging. createBrowserDriver then sets the webdriver.edge.driver property
 * to a downloaded or bundled msedgedriver. It builds EdgeOptions from the user profile, headless,
 * InPrivate and free-form parameter settings, and adds container, recorder and download settings
 * before starting EdgeDriver. getCapabilitiesToReport summarises the same settings as text, and
 * the driver version queries go through the shared driver downloader singleton.
 */
package com.ibm.rational.test.rtw.webgui.selenium.browser;

import com.hcl.products.test.webgui.browser.driver.handler.BrowserDriverDownloaderSingleton;
import com.hcl.products.test.webgui.browser.driver.handler.IBrowserDriverDownloaderHandler;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClear;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClearHandler;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.IBrowsingDataClear;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.selenium.WebdriverUtils;

import java.io.File;
import java.util.HashMap;
import java.util.logging.Level;

import org.openqa.selenium.Platform;
import org.openqa.selenium.UnexpectedAlertBehaviour;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.edge.EdgeDriver;
import org.openqa.selenium.edge.EdgeOptions;
import org.openqa.selenium.logging.LoggingPreferences;
import org.openqa.selenium.remote.DesiredCapabilities;

public class EdgeBrowser extends AbstractWebDriverBrowser {

	/**
	 * System property Selenium reads to find the Edge driver executable; createBrowserDriver sets
	 * it before the EdgeDriver is constructed.
	 */
	public static final String ENV_EDGE_VARIABLE = "webdriver.edge.driver";
	
	/**
	 * Key that selects Edge in the data-clear handler and in the driver downloader.
	 */
	public static final String ID = "microsoft edge";

	private static final String USER_DATA_DIR = "--user-data-dir=";
	private static final String USER_PROF_DIR = "--profile-directory=";
	/**
	 * A subfolder with this name marks the configured path as a single profile folder rather than
	 * a user-data root.
	 */
	private static final String USER_PROF_FOLDER_CHECK = "Extension Rules";
	public static final String WEBUI_RECORDER_CHROME_EXT = "WebUIExtension.crx";
	private static final String CHROME_EXTENSIONS = "ChromeExtension";
	private static final String TEST_TYPE = "test-type";
	private static final String INSECURE_CONTENT = "--allow-running-insecure-content";

	@Override
	public DesiredCapabilities getCapabilities(String extraInfoJson,
			IActionResult result) {
		
		DesiredCapabilities cap = new DesiredCapabilities();

		// Logging preferences are stored in the capabilities only here; createBrowserDriver copies
		// them into the options, since the driver is built from the options alone.
		if (variables.isPerformanceDataEnabled()) {
			LoggingPreferences logPrefs = new LoggingPreferences();
			logPrefs.enable("performance", Level.ALL);
			cap.setCapability("loggingPrefs", logPrefs);
		}

		return cap;
	}

	@Override
	public WebDriver createBrowserDriver(DesiredCapabilities cap,
			String extraInfoJsonStr) {
		String driverPath = null;
		// On macOS and Linux the property is set only when a downloaded driver exists; otherwise
		// any existing value is kept.
		if (Platform.getCurrent().compareTo(Platform.MAC) == 0 || Platform.getCurrent().compareTo(Platform.LINUX) == 0) {
			if (WebdriverUtils.getInstance().getDownloadedEdgeDriver() != null) {
				System.setProperty(ENV_EDGE_VARIABLE, WebdriverUtils.getInstance().getDownloadedEdgeDriver());
			}
		}
		else {
			// On other platforms the driver path is set only when this Edge install folder exists,
			// preferring a downloaded driver over msedgedriver.exe in the drivers folder.
			if (new File("C:\\Program Files (x86)\\Microsoft\\Edge").exists()) {
				
					if (WebdriverUtils.getInstance().getDownloadedEdgeDriver() != null)
						driverPath = WebdriverUtils.getInstance().getDownloadedEdgeDriver();
					else
						driverPath = WebdriverUtils.getInstance().getDriversPath() + File.separator + "msedgedriver.exe";
					System.setProperty(ENV_EDGE_VARIABLE, driverPath);
				}
			}	
		
		// Profile, headless, InPrivate and user parameters are added first; the fixed arguments
		// below are appended after them.
		EdgeOptions options = getEdgeOptionWithUserProfile();	
		options.addArguments(INSECURE_CONTENT);
		options.addArguments("--remote-allow-origins=*");
		// Sandbox and shared-memory flags are added only when the ROLE variable is docker_wb or
		// docker_agt.
		if("docker_wb".equals(variables.get("ROLE")) || "docker_agt".equals(variables.get("ROLE")))
		{
			options.addArguments("--no-sandbox");
			options.addArguments("--disable-dev-shm-usage");
		}
		options.setCapability("unexpectedAlertBehaviour", UnexpectedAlertBehaviour.IGNORE);
		options.setCapability("acceptInsecureCerts", true);
		
		// Also stores the options in cap under ms:edgeOptions; it must run before the driver is
		// created to take effect.
		setExtensionsForRecording(cap, options);
		setDownloadPref(options);
		// A null cap is allowed here and simply skips copying the logging preferences.
		if (cap != null && cap.getCapability("loggingPrefs") != null) {
			options.setCapability("loggingPrefs", cap.getCapability("loggingPrefs"));
		}

		return new EdgeDriver(options);
	}
	
	@Override
	public void setDriverPaths() {
		WebdriverUtils.getInstance().setEdgeDriverPath();		
	}
	
	private EdgeOptions getEdgeOptionWithUserProfile() {
		EdgeOptions options = new EdgeOptions();

		// A missing variable gives false, so no profile is applied.
		boolean userProfileSelected = Boolean.valueOf(variables.get("webui.edge.profileselected"));
		// Scheduled runs never use the configured profile.
		if (!variables.isScheduleRun() && userProfileSelected){
			String userProfile = variables.get("webui.edge.profile");
			if (userProfile != null) {
				// Strips surrounding double quotes, so "\"C:\\Edge\\Default\"" becomes
				// C:\Edge\Default.
				userProfile = userProfile.replaceAll("^\"+|\"+$", "");
				File userProfilepath = new File(userProfile);
				if (userProfilepath.exists()) {
					// Clearing uses the full configured path, before any split below.
					if (BrowserDataClear.isClearBrowserDataSelected()) {
						clearBrowserData(userProfile);
					}
					File userProfileWitchCheckpath = new File(userProfile + File.separator + USER_PROF_FOLDER_CHECK);
					if (userProfileWitchCheckpath.exists()) {
						// Example: C:\Data\Edge\Profile 1 containing Extension Rules gives
						// --profile-directory=Profile 1 and --user-data-dir=C:\Data\Edge; without
						// that folder the whole path becomes the user-data directory.
						String userProfileFolder = userProfile.substring(userProfile.lastIndexOf(File.separatorChar) + 1);
						userProfile = userProfile.substring(0, userProfile.lastIndexOf(File.separatorChar));
						options.addArguments(USER_PROF_DIR + userProfileFolder);
					} 
					options.addArguments(USER_DATA_DIR + userProfile);	
				}
				else if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
					ClientTracer.debug("CRRTWW0167I_TRACE", new Object[]{"Edge browser profile folder not found, using default temporary one"});
				}
			}
		}
		
		boolean headlessModeSelected = variables.getEdgeHeadlessMode();
		boolean inPrivateModeSelected = variables.getEdgeInPrivateMode();
		boolean isBrowParamSelected = variables.getBrowserParamSelection();
		String browserParameters = variables.getBrowserParameters();			
		
		if (headlessModeSelected) {
			options.addArguments("--headless");
		}
		if (inPrivateModeSelected) {
			options.addArguments("inprivate");
		}
		fetchBrowserParams(isBrowParamSelected, browserParameters, options);

		return options;
	}
	
	private void fetchBrowserParams(boolean isBrowParamSelected, String browserParameters, EdgeOptions options) {
		
		try {
			// Entries are split on ';' or its encoded form %3B, then %3D and %2C are decoded.
			// Example: "-headless%3Bwindow-size%3D800%2C600" adds --headless and
			// window-size=800,600.
			if (isBrowParamSelected && (browserParameters != null && !browserParameters.isEmpty())) {
				String[] browParamsSplit = browserParameters.split("%3B|;");
				for (String browParam : browParamsSplit) {
					if (browParam != null && !browParam.isEmpty()) {
						// Entries with a single leading dash are given a second one, so
						// "-headless" becomes "--headless". Entries shorter than two
						// characters are left as they are.
						if (browParam.length() > 1 && browParam.charAt(0) == '-' && browParam.charAt(1) != '-') {
							browParam = "-" + browParam;
						}							
						browParam = browParam.replace("%3D", "=");
						browParam = browParam.replace("%2C", ",");				
						options.addArguments(browParam);
					}
				}
			}
		} catch(Exception e) {
			// An exception stops the loop; arguments added before it stay in the options.
			e.printStackTrace();
		}		
	}
	
	@Override
	public IActionResult handleException(Exception e) {
		IActionResult result = super.handleException(e); 
		result.addMessage(StatusMessage.EDGE_DRIVER_INSTALL);
		return result;
	}
	
	@Override
	public String getCapabilitiesToReport(DesiredCapabilities cap)
	{		
		StringBuilder sb = new StringBuilder();
		try {
			boolean headlessModeSelected = variables.getEdgeHeadlessMode();
			boolean inPrivateModeselected = variables.getEdgeInPrivateMode();
			boolean isBrowParamSelected = variables.getBrowserParamSelection();
			String browserParameters = variables.getBrowserParameters();
			
			// Leading dashes are stripped for display, so "--headless;-incognito" yields
			// "headless, incognito, ".
			if (isBrowParamSelected && (browserParameters != null && !browserParameters.isEmpty())) {
				String[] browParamsSplit = browserParameters.split("%3B|;");
				for (String browParam : browParamsSplit) {
					if (browParam != null && !browParam.isEmpty()) {
						browParam = browParam.replace("%3D", "=");
						if (browParam.charAt(0) == '-' && browParam.charAt(1) != '-') {
							sb.append(browParam.substring(1)).append(", ");
						}
						else if (browParam.startsWith("--")) {
							sb.append(browParam.substring(2)).append(", ");
						}
						else {
							sb.append(browParam).append(", ");
						}
					}
				}
				// Removes only the comma of the final ", ", so the trailing space separates the
				// list from any mode label appended below.
				sb.delete(sb.length()-2, sb.length()-1);
			}
			// Both modes give "Headless, Private"; one mode gives its own label; neither adds
			// nothing.
			if (headlessModeSelected && inPrivateModeselected ) {
				sb = sb.append("Headless, Private");
			}else if (headlessModeSelected || inPrivateModeselected ) {
				sb = headlessModeSelected ? sb.append("Headless") : sb.append("Private");
			}	
		}catch(Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	public void clearBrowserData(String edgeProfile) {
		// When no handler is returned for Edge, nothing is cleared.
		IBrowsingDataClear ib = BrowserDataClearHandler.getBrowserHandlerInstance().getPlatformBasedBrowserInstance(ID);
		if (ib != null) {
			ib.clearBrowserData(edgeProfile);
		}
	}
	
	@Override
	public String getDriverVersion() {
		return getBrowserDriverDownloadHandler().fetchDriverVersion(ID);	
	}
	
	@Override
	public String fetchPackageDriverVersion() {		
	
		IBrowserDriverDownloaderHandler iBrowserDriverDownloader = BrowserDriverDownloaderSingleton.getInstance().getDriverDownloadHandler();
		return iBrowserDriverDownloader.fetchPackageDriverVersion(ID);
	}
	
	@SuppressWarnings("unused")
	private int getBrowserMajorVersion() {
		return getBrowserDriverDownloadHandler().getBrowserMajorVersion(ID);
	}
	
	private IBrowserDriverDownloaderHandler getBrowserDriverDownloadHandler() {
		return BrowserDriverDownloaderSingleton.getInstance().getDriverDownloadHandler();	
	}
	
	private void setDownloadPref(EdgeOptions options) {
		HashMap<String,Object> chromePrefs = new HashMap<String,Object>();
		// Sets this automatic-downloads content setting to 1 in the browser preferences passed
		// under the "prefs" option.
		chromePrefs.put("profile.default_content_setting_values.automatic_downloads", 1);
		options.setExperimentalOption("prefs", chromePrefs);
	}
	
	public void setExtensionsForRecording(DesiredCapabilities d ,EdgeOptions options) {
		// Only runs when recording will follow playback and both arguments are non-null; a null
		// extension path leaves everything unchanged.
		if ( wouldRecordAfterPlayback() && d!= null && options != null) {
			try {
				String extensionPath = WebdriverUtils.getInstance().getExtensionPath();
				
				if (extensionPath == null) return;
				
				StringBuilder sb = new StringBuilder(CHROME_EXTENSIONS);
				sb.append(File.separator);
				sb.append(WEBUI_RECORDER_CHROME_EXT);
				// Resolves to <extensionPath>/ChromeExtension/WebUIExtension.crx.
				File file = new File(extensionPath, sb.toString());
				options.addExtensions(file);
				options.addArguments(TEST_TYPE);

				if (wouldAllowInsecureContent()) {
					options.addArguments(INSECURE_CONTENT);
				}
				d.setCapability("ms:edgeOptions", options);
			} catch (Exception e) {
				// Failures are only printed, so the driver is still created without the recorder
				// extension.
				e.printStackTrace();
			}
		}
	}
}

package com.ibm.rational.test.rtw.webgui.selenium.browser;

import com.hcl.products.test.webgui.browser.driver.handler.BrowserDriverDownloaderSingleton;
import com.hcl.products.test.webgui.browser.driver.handler.IBrowserDriverDownloaderHandler;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClear;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClearHandler;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.IBrowsingDataClear;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.selenium.WebdriverUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.openqa.selenium.Platform;
import org.openqa.selenium.UnexpectedAlertBehaviour;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.logging.LoggingPreferences;
import org.openqa.selenium.remote.DesiredCapabilities;

public class ChromeBrowser extends AbstractWebDriverBrowser {

	//Constants holds various chrome settings which are needed to configure while playback.
	private static final String USER_DATA_DIR = "--user-data-dir=";
	private static final String PROFILE_NAME = "--profile-directory=";
	public static final String WEBUI_RECORDER_CHROME_EXT = "WebUIExtension.crx";
	private static final String CHROME_EXTENSIONS = "ChromeExtension";
	private static final String TEST_TYPE ="test-type";
	private static final String INSECURE_CONTENT = "--allow-running-insecure-content";
	public static final String ENV_CHROME_VARIABLE = "webdriver.chrome.driver";
	public static final String ID = "chrome";
	private static final String SPLIT = "\\.";

	@Override
	public DesiredCapabilities getCapabilities(String extraInfoJsonStrn, IActionResult result) {
		DesiredCapabilities cap = new DesiredCapabilities();
		ChromeOptions options  = new ChromeOptions();
		options.addArguments(TEST_TYPE);
		if (wouldAllowInsecureContent()) {
			options.addArguments(INSECURE_CONTENT);
		}
		options.setAcceptInsecureCerts(true);
		options.addArguments("--remote-allow-origins=*");
		// The container roles run Chrome without its sandbox and without the shared-memory
		// partition, which containers commonly restrict.
		if("docker_wb".equals(variables.get("ROLE")) || "docker_agt".equals(variables.get("ROLE"))){
			options.addArguments("--no-sandbox");
			options.addArguments("--disable-dev-shm-usage");
		}
		if (variables.isPerformanceDataEnabled()) {
			//enables performance logs
			LoggingPreferences logPrefs = new LoggingPreferences();
			logPrefs.enable("performance", Level.ALL);
			cap.setCapability("loggingPrefs", logPrefs);
		}
		
		if (Platform.getCurrent().compareTo(Platform.MAC)==0){
			options.setBinary("/Applications/Google Chrome.app/Contents/MacOS/Google Chrome");
		}
		setExtensionsForRecording(cap, options);
		setChromeOptionsFromPlaybackPrefs(cap, options);

		//set chrome preference allowing multiple automatic downloads
		setDownloadPref(options);

		// Set last so the capability carries all arguments and prefs added above.
		cap.setCapability(ChromeOptions.CAPABILITY, options);
		return cap;
	}

	@Override
	public WebDriver createBrowserDriver(DesiredCapabilities cap, String extraInfoJsonStr) {

		// Alerts are left open for the test to handle instead of being dismissed automatically.
		cap.setCapability("unexpectedAlertBehaviour", UnexpectedAlertBehaviour.IGNORE);

		if (Platform.getCurrent().compareTo(Platform.MAC) == 0 || Platform.getCurrent().compareTo(Platform.LINUX) == 0) {
			// On Mac and Linux the driver property is set only when a downloaded driver exists.
			// Otherwise its current value is left unchanged.
			if (WebdriverUtils.getInstance().getDownloadedChromeDriver() != null){
				System.setProperty(ENV_CHROME_VARIABLE, WebdriverUtils.getInstance().getDownloadedChromeDriver());
			}
			return new ChromeDriver(cap);
		} else {
			String driverPath = null;
			// On Windows the property is set only if Chrome is in one of the two standard install
			// folders. A downloaded driver is preferred over the packaged chromedriver.exe.
			if (new File("C:\\Program Files (x86)\\Google\\Chrome").exists() || new File("C:\\Program Files\\Google\\Chrome").exists()) {
				if (WebdriverUtils.getInstance().getDownloadedChromeDriver() != null) {
					driverPath = WebdriverUtils.getInstance().getDownloadedChromeDriver();
				} else {
					driverPath = WebdriverUtils.getInstance().getDriversPath() + File.separator + "chromedriver" + ".exe";
				}
				System.setProperty(ENV_CHROME_VARIABLE, driverPath);
			}
			return new ChromeDriver(cap);
		}
	}

	@Override
	public void setDriverPaths () {
		WebdriverUtils.getInstance().setChromeDriverPath();
	}

	private void setChromeOptionsFromPlaybackPrefs(DesiredCapabilities cap, ChromeOptions options){
		boolean userProfileSelected = Boolean.valueOf(variables.get("webui.chrome.profileselected"));
		boolean deviceNameSelected = variables.isDeviceNameMentioned();
		boolean headlessModeSelected = variables.getChromeHeadlessMode();
		boolean inCognitoModeSelected = variables.getChromeIncognitoMode();
		boolean isBrowParamSelected = variables.getBrowserParamSelection();
		String browserParameters = variables.getBrowserParameters();
		
		options.addArguments("--disable-infobars"); //avoid "Chrome is being controlled by automated test software"
		
		//Pass advance parameters from UI
		fetchBrowserParams(isBrowParamSelected, browserParameters, options);
		
		//Pass headless mode from UI
		if (headlessModeSelected) {
			options.addArguments("--headless");
		}
		
		//Pass incognito mode from UI
		if (inCognitoModeSelected) {
			options.addArguments("--incognito");
		}
		
		//Pass device name from UI
		if (deviceNameSelected) {
			// Device emulation and user profile are mutually exclusive. The profile is applied
			// only when no device name is mentioned.
			setChromeOptionsWithDeviceName(cap, options);
		}
		
		else {
		//Pass user profile from UI and read browser profile texts
			if (!userProfileSelected) {
				return;
			}
			setChromeOptionsWithUserProfile(cap, options);
		}
	}

	/** This method is used for getting browser parameters from UI
	 * 
	 * @param isBrowParamSelected : boolean value, If advance params are present or not.
	 * @param browserParameters  : Browser parameters received from UI
	 * @param options : Chrome options receiving the parameters
	 */
	private void fetchBrowserParams(boolean isBrowParamSelected, String browserParameters, ChromeOptions options) {
		try {
			if(isBrowParamSelected && (browserParameters != null && !browserParameters.isEmpty())) {
				
				// Parameters may be separated by ';' or its URL-encoded form "%3B". For example,
				// "-window-size%3D800%2C600%3B--headless" yields "--window-size=800,600" and
				// "--headless".
				String[] browParamsSplit = browserParameters.split("%3B|;");
				
				for(String browParam: browParamsSplit) {
					if(browParam != null && !browParam.isEmpty())
					{
						// A parameter with a single leading dash gets a second one, so
						// "-incognito" becomes "--incognito"; parameters already starting with
						// "--" pass through unchanged.
						if(browParam.startsWith("-") && !browParam.startsWith("--"))
						{
							browParam ="-"+browParam;
						}
						//Replacing %3D by equal sign(=)
						browParam = browParam.replace("%3D", "=");
						
						//Replacing %2C with Comma(,)
						browParam = browParam.replace("%2C", ",");
						
						options.addArguments(browParam);
					}
				}
				
			}
		}
			catch(Exception e) {
				e.printStackTrace();
				}
		} 
	
	
	/**This method deals with different options relating to user profile like profile path,profile text
	 * @param cap
	 * @param options
	 */
	
	private void setChromeOptionsWithUserProfile(DesiredCapabilities cap, ChromeOptions options) {
		String userProfile = null;
		int profileIndex;
		String userDataDir = null;
		String profileName = null;
		File userProfilepath;
	
		
		// The chosen profile is applied only outside schedule runs. Scheduled runs always get the
		// default temporary profile.
		if(!(variables.isScheduleRun())) {
			//Add the profile for chrome into Desired Capabilities 
			userProfile = variables.get("webui.chrome.profile"); 
			if(userProfile != null) {
				//Remove all leading and trailing " character from the data
				userProfile = userProfile.replaceAll("^\"+|\"+$", "");
				userProfilepath= new File(userProfile);
				if (userProfilepath.exists()) {
					//Split the profile path at its last separator:
					//the parent folder is supplied as --user-data-dir=<path>
					//and the last folder name as --profile-directory=<name>
					profileIndex = userProfilepath.getAbsolutePath().lastIndexOf(File.separator);
					userDataDir=userProfile;
					// For example, "C:\Data\User Data\Default" gives --user-data-dir=C:\Data\User
					// Data and --profile-directory=Default.
					userDataDir=userProfilepath.getAbsolutePath().substring(0, profileIndex);
					profileName=userProfilepath.getAbsolutePath().substring(profileIndex+1);
					options.addArguments(USER_DATA_DIR+userDataDir);
					options.addArguments(PROFILE_NAME+profileName);
					// Clearing runs on the full profile path, after the profile arguments are set.
					if(BrowserDataClear.isClearBrowserDataSelected()){
						clearBrowserData(userProfile);
					}
				}else if(ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)){
					// Browser profile folder not found. Using temp folder.
					ClientTracer.debug("CRRTWW0167I_TRACE", new Object[]{"Chrome browser profile folder not found, using default temporary one"});
				}
			}
		}
	}
	
	/**This method deals with passing device name option to playback browser using DesiredCapabilities
	 * @param cap (DesiredCapabilities)
	 * @param options (ChromeOptions)
	 */
	private void setChromeOptionsWithDeviceName(DesiredCapabilities cap, ChromeOptions options) {
		String deviceName = variables.getDeviceName();
		try {
			if (deviceName != null) {
				// If decoding fails, the raw value is kept.
				deviceName = URLDecoder.decode(deviceName, "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// A null or blank name adds no mobile emulation.
		if(deviceName != null && !(deviceName.trim().equals(""))) {
			Map<String, String> mobileEmulation = new HashMap<String, String>();
			//Remove all leading and trailing " character from the data
			deviceName = deviceName.replaceAll("^\"+|\"+$", "");
			mobileEmulation.put("deviceName", deviceName);
			options.setExperimentalOption("mobileEmulation", mobileEmulation);
			
		}
	}
	
	@Override
	public String getCapabilitiesToReport(DesiredCapabilities cap){
		StringBuilder sb = new StringBuilder();
		try {
		String deviceName = variables.getDeviceName();
		boolean deviceNameSelected = variables.isDeviceNameMentioned();
		boolean headlessModeSelected = variables.getChromeHeadlessMode();
		boolean incognitoModeselected = variables.getChromeIncognitoMode();
		boolean isBrowParamSelected = variables.getBrowserParamSelection();
		String browserParameters = variables.getBrowserParameters();
		
		//Reporting advance parameters from UI
		if(isBrowParamSelected && (browserParameters != null && !browserParameters.isEmpty())) {
			
			String[] browParamsSplit = browserParameters.split("%3B|;");
			
			for(String browParam: browParamsSplit) {
				if(browParam != null && !browParam.isEmpty())
				{
					browParam = browParam.replace("%3D", "=");
					//To trim - or -- from prefixes of paramters
					if(browParam.charAt(0)=='-' && (browParam.charAt(1)!='-')){
						sb.append(browParam.substring(1)).append(", ");
					}else if(browParam.startsWith("--")) {
						sb.append(browParam.substring(2)).append(", ");
					}else {
						sb.append(browParam).append(", ");
					}
				}
			}
			// Removes the comma of the last ", " separator.
			sb.delete(sb.length()-2, sb.length()-1);
		
		}

		//Reporting headless mode and incognito option from UI
		if(headlessModeSelected && incognitoModeselected) {
			sb = sb.append("Headless, Private");
			// ", " is appended only when a device name follows.
			if(deviceNameSelected) {
				sb.append(", ");
			}
			}
		
		else if (headlessModeSelected || incognitoModeselected) {
				if (headlessModeSelected) {
					sb = sb.append("Headless");
				} else {
					sb = sb.append("Private");
				}
					if (deviceNameSelected) {
						sb.append(", ");
					}
		 }

		if (deviceNameSelected) {
			try {
				deviceName = URLDecoder.decode(deviceName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			deviceName = deviceName.replaceAll("^\"+|\"+$", "");
			sb.append(deviceName);
		}
		}catch(Exception e) {
			e.printStackTrace();
		}
			return sb.toString();
	}
	
	public void setExtensionsForRecording(DesiredCapabilities d, ChromeOptions options){
		// The recorder extension is added only when recording after playback is wanted and both
		// arguments are non-null.
		if(!wouldRecordAfterPlayback() || d == null || options == null){
			return;
		}
		try {
			String extensionPath = WebdriverUtils.getInstance().getExtensionPath();
			if (extensionPath==null) {
				return;
			}
			StringBuilder sb = new StringBuilder(CHROME_EXTENSIONS);
			sb.append(File.separator);
			sb.append(WEBUI_RECORDER_CHROME_EXT);
			// Resolves to <extensionPath>/ChromeExtension/WebUIExtension.crx. The file's existence
			// is not checked here.
			File file = new File(extensionPath, sb.toString());
			options.addExtensions(file);
			options.addArguments(TEST_TYPE);
			if (wouldAllowInsecureContent()){
				options.addArguments(INSECURE_CONTENT);
			}
			
			d.setCapability(ChromeOptions.CAPABILITY, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
		/**
		 * Clears the browser data of the given user profile
		 */
		public void clearBrowserData(String userProfile){
			// Clearing is delegated to the platform-specific handler for "chrome". Nothing is
			// cleared if no handler is returned.
			IBrowsingDataClear ib  =  BrowserDataClearHandler.getBrowserHandlerInstance().getPlatformBasedBrowserInstance(ID);
			if(ib != null) {
				ib.clearBrowserData(userProfile);
			}
		}

		/**
		 * Get the driver version from downloader center
		 * @return
		 */
		@Override
		public String getDriverVersion() {
			String versionDrivers = getBrowserDriverDownloadHandler().fetchDriverVersion(ID);
			return versionDrivers;
		}

		/**
		 * 
		 * @return browser major version
		 */
		private int getBrowserMajorVersion(){
			return getBrowserDriverDownloadHandler().getBrowserMajorVersion(ID);
		}
		
		
		/**
		 * 
		 * @return BrowserDriverDowndloader Handler object
		 */
		private IBrowserDriverDownloaderHandler getBrowserDriverDownloadHandler(){
			return BrowserDriverDownloaderSingleton.getInstance().getDriverDownloadHandler();
		}
		
		/**
		 * Get the version of the driver packaged with the product
		 * @return
		 */
		@Override
		public String fetchPackageDriverVersion() {
			IBrowserDriverDownloaderHandler iBrowserDriverDownloader = BrowserDriverDownloaderSingleton.getInstance().getDriverDownloadHandler();
			String versionDrivers = iBrowserDriverDownloader.fetchPackageDriverVersion(ID);
			return versionDrivers;
		}
		
	private void setDownloadPref(ChromeOptions options){
		HashMap<String,Object> chromePrefs = new HashMap<String, Object>();
		chromePrefs.put("profile.default_content_setting_values.automatic_downloads", 1);
		// Setting "prefs" replaces any "prefs" map set earlier on these options.
		options.setExperimentalOption("prefs", chromePrefs);
		
	}

}

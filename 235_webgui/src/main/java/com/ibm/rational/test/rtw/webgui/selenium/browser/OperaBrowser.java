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
import java.util.logging.Level;

import org.openqa.selenium.Platform;
import org.openqa.selenium.UnexpectedAlertBehaviour;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.logging.LoggingPreferences;
import org.openqa.selenium.opera.OperaDriver;
import org.openqa.selenium.opera.OperaOptions;
import org.openqa.selenium.remote.DesiredCapabilities;

/**
 * Browser setup for Opera: builds capabilities from preferences and starts OperaDriver, pointing
 * it at a driver binary when one can be found.
 */
public class OperaBrowser extends AbstractWebDriverBrowser {

	public static final String ENV_OPERA_VARIABLE = "webdriver.opera.driver";
	private static final String	USER_DATA_DIR	=  "--user-data-dir="; //$NON-NLS-1$
	public static final String ID = "Opera"; //$NON-NLS-1$
	private static final String SPLIT = "\\."; //$NON-NLS-1$
	
	@Override
	public WebDriver createBrowserDriver(DesiredCapabilities cap, String extraInfoJsonStr) {
		// On Mac and Linux the driver property is set only when a downloaded driver exists.
		// Otherwise OperaDriver uses whatever the property already holds.
		if(Platform.getCurrent().compareTo(Platform.MAC) == 0 || Platform.getCurrent().compareTo(Platform.LINUX) == 0) {
			
			if (WebdriverUtils.getInstance().getDownloadedOperaDriver() != null) { 
				System.setProperty(ENV_OPERA_VARIABLE, WebdriverUtils.getInstance().getDownloadedOperaDriver());
			}
			return new OperaDriver(cap);
		}
		else {
			String driverPath = null;
			 // On other platforms the driver path is set only when the default Opera install
			 // folder exists. The downloaded driver wins over the bundled operadriver.exe in the
			 // drivers folder.
			 if (new File("C:\\Program Files\\Opera").exists()) //$NON-NLS-1$
			 {
				 if(WebdriverUtils.getInstance().getDownloadedOperaDriver() != null) {
					 driverPath = WebdriverUtils.getInstance().getDownloadedOperaDriver();
				 }
				 else {
					 driverPath = WebdriverUtils.getInstance().getDriversPath()+ File.separator + "operadriver" + ".exe";  //$NON-NLS-1$//$NON-NLS-2$
				 }
				 System.setProperty(ENV_OPERA_VARIABLE,driverPath);
			 }
			 // The alert behaviour is set only on this branch, so Mac and Linux keep the driver
			 // default.
			 cap.setCapability("unexpectedAlertBehaviour", UnexpectedAlertBehaviour.IGNORE); //$NON-NLS-1$
			 return new OperaDriver(cap);
		}
	}

	@Override
	public void setDriverPaths() {
		WebdriverUtils.getInstance().setOperaDriverPath();
	}

	@Override
	public DesiredCapabilities getCapabilities(String extraInfoJsonStr, IActionResult result) {
		DesiredCapabilities cap = new DesiredCapabilities();
		OperaOptions options = new OperaOptions();		
		
		// set the binary path if any
		WebdriverUtils.getInstance().setOperaBinaryOptions(options);	
		
		options.setAcceptInsecureCerts(true);
    	// Every Opera session gets these two settings regardless of preferences.
    	options.addArguments("--remote-allow-origins=*");
 	    if (variables.isPerformanceDataEnabled()) {
 	      LoggingPreferences logPrefs = new LoggingPreferences();
 	      logPrefs.enable("performance", Level.ALL); //$NON-NLS-1$
 	      cap.setCapability("loggingPrefs", logPrefs); //$NON-NLS-1$
 	    }
		// To set the opera specific options from the profile given by user
		setOperaOptionWithUserProfile(cap, options);
	    
		// To set the opera specific options from the OperaPlayback preferences
		setOperaOptionsFromPlaybackPrefs(cap, options);
	    
		// Set last, after the profile, private mode and user parameters have all been added to
		// options.
		cap.setCapability("operaOptions", options); //$NON-NLS-1$
	    
	    return cap;
	}
	/**
	 * To get the folder path of the profile selected in preferences
	 */
	private void setOperaOptionWithUserProfile(DesiredCapabilities cap, OperaOptions options) {
		
		boolean userProfileSelected = Boolean.valueOf(variables.get("webui.opera.profileselected")); //$NON-NLS-1$
		
		// A user profile is honoured only outside schedule runs and only when the profile
		// preference is ticked.
		if (! variables.isScheduleRun() && userProfileSelected){
			String userProfile = variables.get("webui.opera.profile"); //$NON-NLS-1$
			
			if (userProfile != null) {
				// Strips any leading and trailing double quotes, so "\"C:\\p\"" becomes "C:\\p".
				userProfile = userProfile.replaceAll("^\"+|\"+$", ""); //$NON-NLS-1$ //$NON-NLS-2$
				
				File userProfilepath = new File(userProfile);
				
				if(userProfilepath.exists()){
					options.addArguments(USER_DATA_DIR + userProfile);
					
					// Browsing data is cleared only for a profile folder that exists. A missing
					// folder falls back to the temporary profile untouched.
					if(BrowserDataClear.isClearBrowserDataSelected()){//if while run time user select user profile option
						clearBrowserData(userProfile);
					}
				} else { //profile not available - use the temp profile
					if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG))
						 ClientTracer.debug("CRRTWW0167I_TRACE", new Object[]{"Opera browser profile folder not found, using default temporary one"}); //$NON-NLS-1$
				}
			}
		}
	}


	/**
	 * To get the User selected options from preferences
	 */
	private void setOperaOptionsFromPlaybackPrefs(DesiredCapabilities cap, OperaOptions options){
		
		boolean inPrivateModeselected = variables.getOperaInPrivateMode();
		boolean isBrowParamSelected = variables.getBrowserParamSelection();
		String browserParameters = variables.getBrowserParameters();
		
		// Passed as a bare argument with no leading dashes.
		if(inPrivateModeselected) { options.addArguments("private"); } //$NON-NLS-1$
		
		fetchBrowserParams(isBrowParamSelected, browserParameters, options);
		
	}
	/**
	 * 
	 * @param isBrowserParamSelected if browser params are selected in preferences
	 * @param browserParameters if so, then the parameter string
	 * @param options the Arguments to be appended to
	 * 
	 * gets the browser parameters from user and sets them in Opera
	 */
	private void fetchBrowserParams(boolean isBrowParamSelected, String browserParameters, OperaOptions options) {
		// Any exception from a malformed parameter is printed and ends the loop, so the remaining
		// parameters are not added.
		try {
			if(isBrowParamSelected && browserParameters != null && !browserParameters.isEmpty()) {
				
				// Parameters are separated by ';' or its encoded form "%3B".
				for (String browParam : browserParameters.split("%3B|;")) { //$NON-NLS-1$
					
					if (browParam != null && !browParam.isEmpty()) {
						// A single-dash argument gets a second dash, so "-incognito" becomes
						// "--incognito". Empty entries are skipped.
						if(browParam.startsWith("-") && !browParam.startsWith("--")) { //if single "-" is added in test parameter, uitlizing it
							browParam = "-".concat(browParam);
						}
						
						// Decodes '=' and ',' so "--window-size%3D800%2C600" becomes
						// "--window-size=800,600".
						browParam = browParam.replace("%3D", "="); //$NON-NLS-1$ //$NON-NLS-2$

						browParam = browParam.replace("%2C", ","); //$NON-NLS-1$ //$NON-NLS-2$

						options.addArguments(browParam);

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	public String getCapabilitiesToReport(DesiredCapabilities cap) {

		StringBuilder sb = new StringBuilder();
		
		// The report is built from the raw preference string and does not read cap.
		try {
			boolean isBrowParamSelected = variables.getBrowserParamSelection();
			String browserParameters = variables.getBrowserParameters();
						
			if(isBrowParamSelected && browserParameters != null && !browserParameters.isEmpty()) {
					
					for (String browParam : browserParameters.split("%3B|;")) { //$NON-NLS-1$
						
						if (browParam != null && !browParam.isEmpty()) {
							// A single dash drops one character and anything else drops two, so
							// "-a" and "--a" both report as "a".
							if(browParam.startsWith("-") && !browParam.startsWith("--")) { //$NON-NLS-1$ //$NON-NLS-2$
								sb.append(browParam.substring(1)).append(", "); //$NON-NLS-1$
							}else{
								sb.append(browParam.substring(Math.min(2, browParam.length()))).append(", "); //$NON-NLS-1$
							}
						}
					}
				// Removes the comma of the final ", ". For "--a;--b" the text is "a, b ", and
				// "Private" follows directly after it when set.
				if (sb.length() > 1) {
					sb.delete(sb.length()-2,sb.length()-1);
				}
			}
			
			boolean inPrivateModeselected = variables.getOperaInPrivateMode();
			if(inPrivateModeselected) { sb = sb.append("Private"); } //$NON-NLS-1$
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return sb.toString();
	}

	// Clears the browsing data of the given Opera profile
	public void clearBrowserData(String operaProfile){
		// ib is null when no clearing handler exists for this platform, and then nothing is
		// cleared.
		IBrowsingDataClear ib = BrowserDataClearHandler.getBrowserHandlerInstance().getPlatformBasedBrowserInstance(OperaBrowser.ID);
		if(ib != null){
			ib.clearBrowserData(operaProfile);
		}
	}
	
	@Override
	public String getDriverVersion() {
		 IBrowserDriverDownloaderHandler iBrowserDriverDownloader = BrowserDriverDownloaderSingleton.getInstance().getDriverDownloadHandler(); 
		 return iBrowserDriverDownloader.fetchDriverVersion(ID);
	}
	
	@Override
	public String fetchPackageDriverVersion() {
		 IBrowserDriverDownloaderHandler iBrowserDriverDownloader = BrowserDriverDownloaderSingleton.getInstance().getDriverDownloadHandler(); 
		 return iBrowserDriverDownloader.fetchPackageDriverVersion(ID);
	}
}

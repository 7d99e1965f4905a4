/*
 * Builds Firefox playback sessions in two stages: getCapabilities puts a FirefoxProfile into
 * DesiredCapabilities, plus FirefoxOptions, and createBrowserDriver later reads that profile back
 * from the "firefox_profile" capability. Because of that, createBrowserDriver must be given
 * capabilities produced by getCapabilities. The profile is either the user-selected folder or a
 * fresh one, always with blank start pages, and carries a playback extension when performance data
 * is enabled. Headless, private and free-form browser parameters come from the shared variables
 * object and are applied in both stages through the same fetchBrowserParams parsing. Once the
 * driver is running, a recorder extension is installed if recording will follow playback.
 */
package com.ibm.rational.test.rtw.webgui.selenium.browser;

import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClear;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.BrowserDataClearHandler;
import com.ibm.rational.test.rtw.webgui.browser.cleardata.handler.IBrowsingDataClear;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.selenium.OSUtils;
import com.ibm.rational.test.rtw.webgui.selenium.WebdriverUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.openqa.selenium.UnexpectedAlertBehaviour;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.firefox.FirefoxOptions;
import org.openqa.selenium.firefox.FirefoxProfile;
import org.openqa.selenium.remote.DesiredCapabilities;

public class FirefoxBrowser extends AbstractWebDriverBrowser {

    /**
     * These parts are joined by getExtensionPathName into a name such as
     * webuiplaybackextension-windows-jpm.xpi.
     */
    private static final String EXTENSION_BASE = "webuiplaybackextension";
    private static final String JPM_BASE = "jpm";
    private static final String EXT_NAME_SEP = "-";
    private static final String EXT_FILE_TYPE = ".xpi";
    /**
     * Compared with the detected Firefox major version in getExtensionPathName.
     */
    private static final int FF_JPM_SUPPORT_VERSION = 38;
    private static final String ID = "firefox";

    /**
     * Subfolder under the Firefox extension path that holds the recorder xpi named below;
     * setExtensionsForRecording joins them.
     */
    private static final String FIREFOX_EXTENSIONS = "WebUIRecorderWebExtension";
    public static final String WEBUI_RECORDER_FIREFOX_EXT = "webuirecorder_webext.xpi";

    @Override
    public DesiredCapabilities getCapabilities(String extraInfoJsonStr, IActionResult result) {
        DesiredCapabilities cap = new DesiredCapabilities();
        FirefoxProfile ffProfile = null;

        // Boolean.valueOf on a missing variable gives false, so in that case no user profile is
        // tried.
        boolean userProfileSelected = Boolean.valueOf(variables.get("webui.firefox.profileselected"));

        if (userProfileSelected) {
            String userProfile = variables.get("webui.firefox.profile");
            // In a schedule run the selected profile is ignored and the fresh temporary profile
            // below is used.
            if (userProfile != null && !variables.isScheduleRun()) {
                // The regex strips one or more quotes from each end, so "\"C:\\My Profile\""
                // becomes C:\My Profile.
                userProfile = userProfile.replaceAll("^\"+|\"+$", ""); // remove quotes around because of spaces
                File userProfilepath = new File(userProfile);
                if (userProfilepath.exists()) {
                    ffProfile = new FirefoxProfile(userProfilepath);

                    // clear the selected browser data
                    if (BrowserDataClear.isClearBrowserDataSelected())
                        clearBrowserData(userProfile);
                } else {
                    // Only a trace is written here; ffProfile stays null, so the fallback below
                    // creates a fresh profile.
                    if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG))
                        ClientTracer.debug("CRRTWW0167I_TRACE",
                                new Object[]{"Firefox browser profile folder not found, using default temporary one"});
                }
            }
        }
        // Reached with null when no profile is selected, the path is null, the run is scheduled or
        // the folder is missing.
        if (null == ffProfile) {
            ffProfile =  new FirefoxProfile();
        }

        // The extension file is looked up as the drivers path, the file separator, then the name
        // chosen by getExtensionPathName.
        if (variables.isPerformanceDataEnabled()) {
            StringBuilder xpiPath = new StringBuilder();
            xpiPath.append(WebdriverUtils.getInstance().getDriversPath());
            xpiPath.append(File.separatorChar);
            xpiPath.append(getExtensionPathName());
            if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG))
                ClientTracer.debug("CRRTWW0167I_TRACE",
                        new Object[]{"Firefox browser extension is supposed to be found at " + xpiPath.toString()});
            File ffExtensionFile = new File(xpiPath.toString());

            // Any failure while adding the extension is only traced, so capabilities are still
            // returned without it.
            try {
                if (ffExtensionFile.exists()) {
                    ffProfile.addExtension(ffExtensionFile);
                    if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG))
                        ClientTracer.debug("CRRTWW0167I_TRACE",
                                new Object[]{"Playback extension is enabled for Firefox browser"});
                } else {
                    if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG))
                        ClientTracer.debug("CRRTWW0167I_TRACE",
                                new Object[]{"Playback extension is missing for Firefox browser"});
                }
            } catch (Exception e) {
                if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG))
                    ClientTracer.debug("CRRTWW0167I_TRACE",
                            new Object[]{"Unable to add the Web UI Tester playback extension to Firefox browser, check exception"});
                if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
                    ClientTracer.exception(e);
                }
            }
        }

        // Point the home page to about:blank
        ffProfile.setPreference("browser.startup.homepage", "about:blank");
        ffProfile.setPreference("startup.homepage_welcome_url", "about:blank");
        ffProfile.setPreference("startup.homepage_welcome_url.additional", "about:blank");

        // createBrowserDriver casts this capability back to FirefoxProfile, so the key must stay
        // identical in both places.
        cap.setCapability("firefox_profile", ffProfile);

        try {
            // If the version cannot be read, the error is only traced and the alert
            // capability is left unset.
            int ffVersion = WebdriverUtils.getInstance().getFirefoxMajorVersion();
            // For example, version 63 sets IGNORE; 62 or lower leaves the capability unset.
            if (ffVersion > 62)
            {
            	cap.setCapability("unexpectedAlertBehaviour", UnexpectedAlertBehaviour.IGNORE);
            }
        } catch (IOException | NumberFormatException e) {
            if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR))
                ClientTracer.exception(e);
        }
        
        // These options hold only the headless, private and parameter settings;
        // createBrowserDriver builds its own FirefoxOptions and does not read this one.
        FirefoxOptions options = new FirefoxOptions();
        setFirefoxOptionsFromPlaybackPrefs(cap, options);
        cap.setCapability("moz:firefoxOptions", options);
        return cap;
    }

    private String getExtensionPathName()
    {
        String platformName = null;
        // On any other platform platformName stays null, and string concatenation then puts the
        // text "null" into the file name.
        switch (OSUtils.CURRENT_PLATFORM) {
            case WINDOWS:
                platformName = "windows";
                break;
            case MAC:
                platformName = "mac";
                break;
            case UNIX:
                platformName = "linux";
                break;
            default:
                break;
        }
        String extensionName = null;
        int ffVersion = 0;
        try {
            ffVersion = WebdriverUtils.getInstance().getFirefoxMajorVersion();
        } catch (IOException | NumberFormatException e) {
            // An unreadable version becomes 0, which takes the lower-version branch below.
            ffVersion = 0;
            if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR))
                ClientTracer.exception(e);
        }
        if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG))
            ClientTracer.debug("CRRTWW0167I_TRACE",
                    new Object[]{"Firefox version detected is " + ffVersion});
        // Both branches build the same file name; the version only decides which trace message is
        // written.
        if (ffVersion >= FF_JPM_SUPPORT_VERSION) {
            // launch JPM/Web-Extensions FF playback extension
            extensionName = EXTENSION_BASE + EXT_NAME_SEP + platformName + EXT_NAME_SEP + JPM_BASE + EXT_FILE_TYPE;
            if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG))
                ClientTracer.debug("CRRTWW0167I_TRACE",
                        new Object[]{"Firefox version detected is > 38, using JPM based playback extension"});
        }
        else
        {
            if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG))
                ClientTracer.debug("CRRTWW0167I_TRACE",
                        new Object[]{"Firefox version unknown or < 38, using JPM based playback extension"});
            // launch JPM/Web-Extensions FF playback extension
            extensionName = EXTENSION_BASE + EXT_NAME_SEP + platformName + EXT_NAME_SEP + JPM_BASE + EXT_FILE_TYPE;
        }
        return extensionName;
    }

	private void setFirefoxOptionsFromPlaybackPrefs(DesiredCapabilities cap, FirefoxOptions options) {
        
        boolean headlessModeSelected = variables.getFirefoxHeadlessMode();
        boolean inPrivateModeselected = variables.getFirefoxInPrivateMode();
        boolean isBrowParamSelected = variables.getBrowserParamSelection();
        String browserParameters = variables.getBrowserParameters();

        // Options are only switched on here and never off, so defaults apply when a mode is not
        // selected.
        if (headlessModeSelected) {
            options.setHeadless(true);
        }
        if (inPrivateModeselected) {
            options.addArguments("-private");
        }
        fetchBrowserParams(isBrowParamSelected, browserParameters, options);

	}

	private void fetchBrowserParams(boolean isBrowParamSelected, String browserParameters, FirefoxOptions options) {
        try {
            if (isBrowParamSelected && browserParameters != null && !browserParameters.isEmpty()) {
                // Segments are separated by ";" or its URL-encoded form "%3B"; for example
                // "--width%3D800;-private" gives "--width%3D800" and "-private".
                String[] browParamsSplit = browserParameters.split("%3B|;");
                for (String browParam : browParamsSplit) {
                    if (browParam != null && browParam.startsWith("--")) {
                        // A leading "--" is cut to the single dash Firefox takes, so
                        // "--width%3D800" becomes "-width%3D800".
                        browParam = browParam.substring(1);
                    }
                    // URL-encoded "=" and "," are decoded next, turning "-width%3D800" into
                    // "-width=800".
                    browParam = browParam.replace("%3D", "=");
                    browParam = browParam.replace("%2C", ",");
                    options.addArguments(browParam);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed; arguments already added before it stay in
            // the options.
            e.printStackTrace();
        }
	}
    @Override
    public WebDriver createBrowserDriver(DesiredCapabilities cap,String extraInfoJsonStr)
    {
    	
        // Headless, private and parameter settings are read again here because this method builds
        // new options rather than reusing those from getCapabilities.
        boolean inPrivateModeselected = variables.getFirefoxInPrivateMode();
        boolean isBrowParamSelected = variables.getBrowserParamSelection();
        String browserParameters = variables.getBrowserParameters();
    	
        FirefoxOptions ffOption = new FirefoxOptions();
        // The profile must already be in cap under "firefox_profile", as placed by
        // getCapabilities.
        FirefoxProfile ffProfile = (FirefoxProfile) cap.getCapability("firefox_profile");
        ffOption.setProfile(ffProfile);
        
        WebdriverUtils.getInstance().setFirefoxBinaryOptions(ffOption);

        ffOption.setHeadless(variables.getFirefoxHeadlessMode());

        if (inPrivateModeselected) {
            ffOption.addArguments("-private");
        }
        
        fetchBrowserParams(isBrowParamSelected, browserParameters, ffOption);

        // Unlike the version check in getCapabilities, prompts are ignored here whatever the
        // Firefox version.
        ffOption.setUnhandledPromptBehaviour(UnexpectedAlertBehaviour.IGNORE);
        // The extension can only be installed into a running session, so the driver is created
        // first.
        FirefoxDriver driver = new FirefoxDriver(ffOption); 
        Path path = setExtensionsForRecording();
        // A null path means no recording follows playback or no extension path is known, so
        // nothing is installed.
        if(path != null)
        	driver.installExtension(path); 
        
        return driver;
    }

    @Override
    public void setDriverPaths() {
        WebdriverUtils.getInstance().setGeckoDriverPath();
    }

    /**
     * Lists parameters without their leading dashes and without decoding, followed by the
     * Headless/Private modes. Empty segments are skipped.
     */
    @Override
    public String getCapabilitiesToReport(DesiredCapabilities cap) {


        StringBuilder sb = new StringBuilder();

		try {
			boolean headlessModeSelected = variables.getFirefoxHeadlessMode();
	        boolean inPrivateModeselected = variables.getFirefoxInPrivateMode();
	        boolean isBrowParamSelected = variables.getBrowserParamSelection();
	        String browserParameters = variables.getBrowserParameters();

	        if (isBrowParamSelected && browserParameters != null && !browserParameters.isEmpty()) {
	            String[] browParamsSplit = browserParameters.split("%3B|;");
	            for (String browParam : browParamsSplit) {
                    if (browParam != null && !browParam.isEmpty()) {
                        if (browParam.startsWith("--")) {
                            // A "--" prefix is dropped whole; any other segment loses just its
                            // first character, e.g. "-private" becomes "private".
                            sb.append(browParam.substring(2)).append(", ");
                        } else {
                            sb.append(browParam.substring(1)).append(", ");
                        }
                    }
	            }
	            // Only the last comma is deleted and its trailing space stays, so
	            // "--width%3D800;-private" with headless on reports "width%3D800, private
	            // Headless".
	            if (sb.length() >= 2)
	                sb.delete(sb.length() - 2, sb.length() - 1);
	        }
	        if (headlessModeSelected && inPrivateModeselected) {
	            sb = sb.append("Headless, Private");
	        } else if (headlessModeSelected || inPrivateModeselected) {
                sb = headlessModeSelected ? sb.append("Headless") : sb.append("Private");
	        }

		} catch (Exception e) {
			e.printStackTrace();
		}
        
	    return sb.toString();
	}

    public void clearBrowserData(String userProfile) {
        // Looks up the clearing handler registered under "firefox" for the current platform; a
        // null handler means nothing is cleared.
        IBrowsingDataClear browsingDataClear = BrowserDataClearHandler.getBrowserHandlerInstance()
                .getPlatformBasedBrowserInstance("firefox");

        if (browsingDataClear != null)
            browsingDataClear.clearBrowserData(userProfile);
    }

    @Override
    public String getDriverVersion() {
        return null;
    }

    @Override
    public String fetchPackageDriverVersion() {
        return null;
    }
    
    public Path setExtensionsForRecording()
    {
        Path path = null;
        // If no recording follows playback, null is returned at once and no recorder extension is
        // installed.
        if (!wouldRecordAfterPlayback())
            return path;
        try
        {
            String extensionPath = WebdriverUtils.getInstance().getFFExtensionPath();
            if (extensionPath == null)
                return null;
            // Gives <extension path>/WebUIRecorderWebExtension/webuirecorder_webext.xpi; the
            // file's existence is not checked here.
            path = Paths.get(extensionPath, FIREFOX_EXTENSIONS, WEBUI_RECORDER_FIREFOX_EXT);
        }
        catch(Exception e)
        {
            // On an exception the error is traced and path stays null, so no extension is
            // installed.
            if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR))
                ClientTracer.exception(e);
        }
        return path;
    }

}

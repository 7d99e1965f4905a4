/*
 * Launches Microsoft Edge through Selenium for the web GUI recorder and shuts it down again.
 * setProperty must first receive the IEdgeSetting, which gives the recording port, the choice
 * between HTTP and SOCKS, and whether a performance test is enabled; the other methods read it
 * without a null check. startSelClient builds EdgeOptions from that setting, the bundled recorder
 * extension and the user's preferences. It then starts the driver, opens the startup page and
 * hands the browser over for recording. Profile paths and the process name are chosen by operating
 * system.
 */
package com.ibm.rational.test.rtw.webgui.client;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.rtw.webgui.recorder.RecorderActivator;
import com.ibm.rational.test.rtw.webgui.selenium.WebdriverUtils;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.openqa.selenium.Proxy;
import org.openqa.selenium.UnexpectedAlertBehaviour;
import org.openqa.selenium.edge.EdgeDriver;
import org.openqa.selenium.edge.EdgeOptions;
import org.osgi.framework.Bundle;

public class SelEdgeClientDelegate extends SelClientDelegate {

	private static final String PLUGIN_ID = "com.ibm.rational.test.rtw.webgui.recorder.ui"; //$NON-NLS-1$

	public static final String ENV_EDGE_VARIABLE = "webdriver.edge.driver"; //$NON-NLS-1$

	public static final String WEBUI_RECORDER_CHROME_EXT = "WebUIExtension.crx"; //$NON-NLS-1$

	private static final String ALLOW_INSECURE_CONTENT = "--allow-running-insecure-content"; //$NON-NLS-1$
	private static final String EDGE_DEFAULT_PROFILE_PATH_WINDOWS = "Microsoft" + File.separator //$NON-NLS-1$
			+ "Edge" + File.separator + "User Data"; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * The Linux path is absolute because it starts from the user home; the Windows and Mac
	 * constants are relative and get their prefix in their getters.
	 */
	private static final String EDGE_DEFAULT_PROFILE_PATH_LINUX = USER_HOME + File.separator + ".config/microsoft-edge"; //$NON-NLS-1$

	private static final String EDGE_DEFAULT_PROFILE_PATH_MAC = MAC_APP_SUPPORT_FOLDER + File.separator
			+ "Microsoft Edge"; //$NON-NLS-1$

	/**
	 * Read once when each instance is created; startSelClient uses it for the Unix and Mac checks.
	 */
	String osName = System.getProperty("os.name");//$NON-NLS-1$
	private static final String WINDOWS_EDGE = "msedge.exe"; //$NON-NLS-1$
	private static final String LINUX_EDGE = "msedge"; //$NON-NLS-1$
	private static final String MAC_EDGE = "Microsoft Edge"; //$NON-NLS-1$

	private IEdgeSetting edgeSetting;

	@Override
	public void setProperty(String name, Object value) throws UnsupportedPropertyException {
		// The Edge settings object is stored here, and any other property name goes to the
		// superclass; a value of another type makes the cast throw ClassCastException.
		if ("SEL_EDGE_PROPERTY".equals(name)) { //$NON-NLS-1$
			edgeSetting = (IEdgeSetting) value;
			return;
		} else {
			super.setProperty(name, value);
		}
	}

	public void setProxySettings(EdgeOptions options) {
		// When performance testing is off, the browser is not pointed at the recorder proxy at
		// all.
		if (isUsingRunningBrowserInstance()) {
			return;
		}
		String proxy = "localhost" + ":" + edgeSetting.getPort(); //$NON-NLS-1$ //$NON-NLS-2$
		Proxy p = new Proxy();
		boolean isHttpRecording = edgeSetting.isHttpRecording();
		if (isHttpRecording) {
			p.setHttpProxy(proxy);
			p.setSslProxy(proxy);
		} else {
			proxy = "socks://localhost" + ":" + edgeSetting.getPort(); //$NON-NLS-1$ //$NON-NLS-2$
			p.setHttpProxy(proxy);
			p.setSslProxy(proxy);
			p.setSocksProxy("localhost" + ":" + edgeSetting.getPort()); //$NON-NLS-1$ //$NON-NLS-2$
			p.setSocksVersion(4);
		}
		options.setCapability("proxy", p); //$NON-NLS-1$
	}

	@Override
	public void startSelClient() {
		try {

			EdgeOptions options = new EdgeOptions();
			setProxySettings(options);
			options.setCapability("unexpectedAlertBehaviour", UnexpectedAlertBehaviour.IGNORE); //$NON-NLS-1$

			options.addArguments("--remote-allow-origins=*"); //$NON-NLS-1$

			// The extension is added only when the Chrome extension bundle is installed; without
			// it Edge starts with no recorder extension and without the insecure-content, infobar
			// and certificate settings below.
			Bundle b = Platform.getBundle("com.ibm.rational.test.rtw.webgui.browextension.chrome"); //$NON-NLS-1$

			// Both flags default to true when unset; the parameter string defaults to null, which
			// makes fetchBrowserParams add nothing.
			boolean isPrivateSelected = Platform.getPreferencesService().getBoolean(PLUGIN_ID,
					"webui.private.selected", true, null); //$NON-NLS-1$
			boolean isBrowParamSelected = Platform.getPreferencesService().getBoolean(PLUGIN_ID,
					"webui.browserparam.selected", true, null); //$NON-NLS-1$
			String browserParameters = Platform.getPreferencesService().getString(PLUGIN_ID, "browser.parameters", null, //$NON-NLS-1$
					null);

			if (b != null) {
				URL u = FileLocator.find(b,
						new Path("ChromeExtension" + File.separator + WEBUI_RECORDER_CHROME_EXT), null); //$NON-NLS-1$
				// The bundle entry URL is converted to a local file URL so that u.getFile() yields a
				// filesystem path for addExtensions.
				u = FileLocator.toFileURL(u);

				File file = new File(u.getFile());

				options.addExtensions(file);
				options.addArguments("test-type"); //$NON-NLS-1$
				options.addArguments(ALLOW_INSECURE_CONTENT);
				options.addArguments("--disable-infobars"); //$NON-NLS-1$
				options.setAcceptInsecureCerts(true);
			}

			fetchBrowserParams(isBrowParamSelected, browserParameters, options);

			// In private mode Edge gets the operating system's default user data folder with the
			// Default profile, then "inprivate". The three OS checks are independent, so an
			// unmatched OS gets only "inprivate".
			if (isPrivateSelected) {
				if (iswindows()) {
					options.addArguments("--user-data-dir=" + getDefaultBrowserProfileForWindows()); //$NON-NLS-1$
					options.addArguments("--profile-directory=Default");//$NON-NLS-1$
				}
				if (isUnix(osName)) {
					options.addArguments("--user-data-dir=" + getDefaultBrowserProfileForLinux()); //$NON-NLS-1$
					options.addArguments("--profile-directory=Default");//$NON-NLS-1$
				}
				if (isMac(osName)) {
					options.addArguments("--user-data-dir=" + getDefaultBrowserProfileForMac()); //$NON-NLS-1$
					options.addArguments("--profile-directory=Default");//$NON-NLS-1$
				}

				options.addArguments("inprivate"); //$NON-NLS-1$

			}
			// The driver path must be resolved before EdgeDriver is built; the system property is
			// set only when a downloaded driver path is known.
			WebdriverUtils.getInstance().setEdgeDriverPath();
			if (WebdriverUtils.getInstance().getDownloadedEdgeDriver() != null) {
				System.setProperty(ENV_EDGE_VARIABLE, WebdriverUtils.getInstance().getDownloadedEdgeDriver());
			}

			webDriver = new EdgeDriver(options);
			webDriver.get(getStartupURL());

			// Running-instance mode dispatches the browser id, and performance-test mode
			// dispatches HTTP recording; this matches the proxy choice in setProxySettings.
			if (isUsingRunningBrowserInstance()) {
				dispatchBrowserIdForRecording();
			} else {
				dispatchRecordingWithHttp();
			}

			populateBrowserVersion(webDriver);
			populateAppList(webDriver, 1000);
		} catch (Exception e) {
			// Any failure during launch is logged at level 69 and swallowed, so the caller is not
			// told that Edge did not start.
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0031E_RECORDER_EDGEEXCEPTION", //$NON-NLS-1$
						69, e);
			}
		}
	}

	public void fetchBrowserParams(boolean isBrowParamSelected, String browserParameters, EdgeOptions options) {
		// The string is split on ";". For example, "start-maximized;-foo;--bar" adds
		// "start-maximized" unchanged, "--foo", and "--bar" unchanged.
		if (isBrowParamSelected && browserParameters != null) {
			String browParamsSplit[] = browserParameters.split(";"); //$NON-NLS-1$
			for (String browParam : browParamsSplit) {
				try {
					// Single-dash parameters get an extra leading dash.
					if (browParam.charAt(0) == '-') {
						if (browParam.charAt(1) != '-') {
							browParam = "-" + browParam; //$NON-NLS-1$
						}
					}
				} catch (Exception e) {
					// This is reached when an entry is empty or is just "-", because charAt reads
					// past the end; after logging, the entry is still added unchanged.
					if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 19)) {
						PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0031E_RECORDER_BROWSERPARAMEEXCEPTION", //$NON-NLS-1$
								19, e);
					}
				}

				options.addArguments(browParam);
			}
		}
	}

	public String getDefaultBrowserProfileForWindows() {
		// Joins the folder from getLocalAppDataFolder with Microsoft, Edge and User Data, using
		// the platform separator.
		return getLocalAppDataFolder() + File.separator + EDGE_DEFAULT_PROFILE_PATH_WINDOWS;
	}

	public String getDefaultBrowserProfileForLinux() {
		return EDGE_DEFAULT_PROFILE_PATH_LINUX;
	}

	public String getDefaultBrowserProfileForMac() {
		// The Mac constant starts from MAC_APP_SUPPORT_FOLDER, so the user home is put in front of
		// it here.
		return USER_HOME + File.separator + EDGE_DEFAULT_PROFILE_PATH_MAC;
	}

	@Override
	public boolean isUsingRunningBrowserInstance() {
		// True when performance testing is disabled, and edgeSetting must already be set.
		return !edgeSetting.isPerformanceTestEnabled();
	}

	@Override
	protected void closeWebDriver() {
		super.closeWebDriver();
		// After the superclass closes the session, the Edge driver is closed as well.
		WebdriverUtils.closeEdgeDriver();
	}

	@Override
	protected boolean browserAlreadyRunning() {
		return processAlreadyRunningFromProcessList(getProcessName());
	}

	private String getProcessName() {
		// Platform.getOS reports "linux" or "macosx" for those systems; any other value, Windows
		// included, falls back to msedge.exe.
		if ("linux".equalsIgnoreCase(Platform.getOS())) { //$NON-NLS-1$
			return LINUX_EDGE;
		} else if ("macosx".equalsIgnoreCase(Platform.getOS())) { //$NON-NLS-1$
			return MAC_EDGE;
		} else {
			return WINDOWS_EDGE;
		}
	}

}

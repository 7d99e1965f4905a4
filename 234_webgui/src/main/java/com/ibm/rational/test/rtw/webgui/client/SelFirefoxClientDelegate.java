/*
 * Launches Firefox through Selenium for the recorder. initialize finds the active Firefox profile,
 * so that browserAlreadyRunning can later check whether that instance is in use. setProperty must
 * supply the IFireFoxSetting before startSelClient, which reads its profile, extension path and
 * performance-test flag. The launch picks a profile, adds preference-driven arguments to
 * FirefoxOptions, starts the driver, installs the recorder extension and opens the startup page;
 * closing also kills geckodriver processes.
 */
package com.ibm.rational.test.rtw.webgui.client;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.DelegateInitializeException;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.IBrowserConstants;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.FirefoxInstanceUtil;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.FirefoxUtil;
import com.ibm.rational.test.rtw.webgui.recorder.RecorderActivator;
import com.ibm.rational.test.rtw.webgui.selenium.WebdriverUtils;

import java.io.IOException;
import java.nio.file.Paths;

import org.eclipse.core.runtime.Platform;
import org.openqa.selenium.UnexpectedAlertBehaviour;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.firefox.FirefoxOptions;
import org.openqa.selenium.firefox.FirefoxProfile;
import org.openqa.selenium.firefox.ProfilesIni;
import org.openqa.selenium.remote.DesiredCapabilities;

public class SelFirefoxClientDelegate extends SelClientDelegate {

	IFireFoxSetting ffSetting;

	private static final String PLUGIN_ID = "com.ibm.rational.test.rtw.webgui.recorder.ui"; //$NON-NLS-1$

	private FirefoxUtil firefoxUtil;
	private FirefoxInstanceUtil firefoxInstanceUtil;
	private boolean waitForProcessTreeTermination;

	/**
	 * Create and initialize the delegate.
	 * 
	 * @throws DelegateInitializeException
	 */
	@Override
	public void initialize(IClientContext context) throws DelegateInitializeException {
		try {
			firefoxUtil = new FirefoxUtil();
			// Falls back to the default profile name when the client configuration names none. A
			// name equal to the temporary profile name marks the instance as temporary.
			String p = context.getClientConfiguration().getString(IBrowserConstants.activeBrowserProfile);
			if (p == null) {
				p = firefoxUtil.getDefaultProfileName();
			}
			firefoxInstanceUtil = firefoxUtil.getActiveProfile(p);
			if (p.equals(firefoxUtil.getTempProfileName())) {
				firefoxInstanceUtil.setIsATemp(true);
			}
		} catch (IOException e) {
			// A failed profile lookup surfaces as DelegateInitializeException, before the
			// superclass is initialized.
			throw new DelegateInitializeException(e);
		}
		super.initialize(context);
		setWaitForProcessTreeTermination(true);
	}

	protected final void setWaitForProcessTreeTermination(boolean wait) {
		waitForProcessTreeTermination = wait;
	}

	@Override
	public void setProperty(String name, Object value) throws UnsupportedPropertyException {
		if ("SEL_FIREFOX_PROPERTY".equals(name)) { //$NON-NLS-1$
			ffSetting = (IFireFoxSetting) value;
			return;
		} else {
			super.setProperty(name, value);
		}
	}

	@Override
	public void startSelClient() {
		FirefoxProfile ffProfile = null;

			
		try {
			DesiredCapabilities d = new DesiredCapabilities();
			ProfilesIni settings = new ProfilesIni();

			boolean isPrivateSelected = Platform.getPreferencesService().getBoolean(PLUGIN_ID,
					"webui.private.selected", true, null); //$NON-NLS-1$

			/**
			 * This means the user has asked for a private browser window. So a default
			 * profile is used and not the active profile.
			 */
			if (isPrivateSelected) {
				ffProfile = settings.getProfile("default-release"); //$NON-NLS-1$
			} else {
				// A non-private launch takes the profile carried by ffSetting, so the setting must
				// be present by now.
				ffProfile = ffSetting.getFireFoxProfile();
			}

			
			FirefoxOptions options = new FirefoxOptions();
			
			//Ignore unexpected prompts on Firefox versions above 62
			try{				
				// Prompt handling is set only for major versions above 62. If the version cannot
				// be read or parsed, the exception is ignored and the launch goes on with the
				// default prompt behaviour.
				int ffVersion = WebdriverUtils.getInstance().getFirefoxMajorVersion();
				if (ffVersion > 62) {
					options.setUnhandledPromptBehaviour(UnexpectedAlertBehaviour.IGNORE);
				}
			} catch (IOException | NumberFormatException e) {
				
			}
			
			WebdriverUtils.getInstance().setFirefoxBinaryOptions(options);
			
			// The profile chosen above is attached here, along with the user arguments and the
			// private flag.
			setFirefoxOptionsFromPlaybackPrefs(options, ffProfile);
						
			d.setCapability("moz:firefoxOptions", options); //$NON-NLS-1$		
					
			// Setting the gecko driver path
			WebdriverUtils.getInstance().setGeckoDriverPath();					
					
			// The driver is built from the options alone, and the gecko driver path set just above
			// must already be in place.
			webDriver = new FirefoxDriver(options);
			
			// The extension is installed into the running session after start, and only when the
			// setting gives a path.
			String xpiPath = ffSetting.getFFExtensionPath();
			if (xpiPath != null) {
				((FirefoxDriver) webDriver).installExtension(Paths.get(xpiPath));
			}
			
			webDriver.get(getStartupURL());

			dispatchBrowserIdForRecording();
			populateBrowserVersion(webDriver);
			populateAppList(webDriver, 5000);
		} catch (Exception e) {
			// Any launch failure is logged at level 69 and not rethrown.
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0026E_RECORDER_FFCLIENTEXCEPTION", 69, e); //$NON-NLS-1$
			}
		}
	}

	private void setFirefoxOptionsFromPlaybackPrefs(FirefoxOptions options,FirefoxProfile ffProfile) {
		// Reads the same preferences as startSelClient again, with the same defaults: flags true
		// and parameter string null.
		boolean isPrivateSelected = Platform.getPreferencesService().getBoolean(PLUGIN_ID,
				"webui.private.selected", true, null); //$NON-NLS-1$
		boolean isBrowParamSelected = Platform.getPreferencesService().getBoolean(PLUGIN_ID,
				"webui.browserparam.selected", true, null); //$NON-NLS-1$
		String browserParameters = Platform.getPreferencesService().getString(PLUGIN_ID,
				"browser.parameters", null, //$NON-NLS-1$
				null);
		
		options.setProfile(ffProfile);
		
		/**
		 * Setting the browser arguments.
		 */
		fetchBrowserParams(isBrowParamSelected, browserParameters, options);

		/**
		 * Setting the argument for private browsing
		 */

		if (isPrivateSelected) {
			// "-private" is added after the user arguments.
			options.addArguments("-private"); //$NON-NLS-1$
		}

	}

	public void fetchBrowserParams(boolean isBrowParamSelected, String browserParameters, FirefoxOptions options) {
		// For example, "--width=800;-headless" adds "-width=800" and then "-headless". Entries are
		// added in order, empty ones included.
		if (isBrowParamSelected && browserParameters != null) {
			String browParamsSplit[] = browserParameters.split(";"); //$NON-NLS-1$
			for (String browParam : browParamsSplit) {
				try {
					// A leading double dash is reduced to a single dash.
					if (browParam.startsWith("--")) { //$NON-NLS-1$
						browParam = browParam.substring(1);
					}
				} catch (Exception e) {
					if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 19)) {
						PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0031E_RECORDER_BROWSERPARAMEEXCEPTION", //$NON-NLS-1$
								19, e);
					}
				}

				options.addArguments(browParam);
			}
		}
	}

	@Override
	protected void closeWebDriver() {
		super.closeWebDriver();
		// Gecko driver processes are killed after the superclass closes the session.
		com.ibm.rational.test.rtw.webgui.selenium.WebdriverUtils.killGeckoDrivers();
	}

	@Override
	public boolean isUsingRunningBrowserInstance() {
		// True when performance testing is disabled; startSelClient dispatches the browser id
		// either way.
		return !ffSetting.isPerformanceTestEnabled();
	}

	@Override
	protected boolean browserAlreadyRunning() {
		// There is no instance helper when initialize has not completed, and in that case the
		// browser is reported as not running.
		if (firefoxInstanceUtil == null) {
			return false;
		}
		return firefoxInstanceUtil.browserInUse();
	}


}

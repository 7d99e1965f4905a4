/*
 * Lists the string keys under which web playback settings are stored, and declares how a run reads
 * and writes them. Raw values go in and out by key through get and put, and objects through
 * getObject and putObject. The typed accessors below return settings already read as booleans,
 * ints or strings. Many settings come in pairs: a key with the webui prefix and a shorter key
 * without it, such as the keys ending in private.runtime beside their RUNTIME_ twins. The nested
 * ScreenshotPreference gathers the screenshot choices into one object, returned by
 * getScreenshotPreference.
 */
package com.ibm.rational.test.rtw.webgui.execution.playback;

public interface ITestPlayerVariables {
	
	// preferences
	public static final String KEY_SCREENSHOT = "webui.report.screenshots"; //$NON-NLS-1$

	/**
	 * The string is the stored key, so renaming the constant is harmless, but changing its text
	 * means values saved under the old text are no longer found.
	 */
	public static final String DEVIVCESCREENSHOT_TYPE_KEY = "webui.devicescreenshot.type";

	public static final String KEY_COLLECT_TIMES = "webui.responsetime"; //$NON-NLS-1$

	public static final String KEY_HIGHLIGHT = "webui.highlight"; //$NON-NLS-1$

	public static final String KEY_BROWSER_SIZE = "webui.browser.size"; //$NON-NLS-1$

	/**
	 * The key text names a maximum failure count, not an on/off switch.
	 */
	public static final String KEY_STOP_ON_FAIL = "webui.maxfailure.count"; //$NON-NLS-1$

	/**
	 * The key text names milliseconds, not a fraction.
	 */
	public static final String KEY_THINK_FRACTION = "webui.think.millis"; //$NON-NLS-1$

	public static final String KEY_RECORDER_MODE = "webui.record.mode"; //$NON-NLS-1$

	public static final String KEY_EXPERIMENTAL_MODE = "webui.experimental"; //$NON-NLS-1$
	
	public static final String KEY_REPORT_THINK = "webui.report.hidethink"; //$NON-NLS-1$

	public static final String KEY_REPORT_TRACES = "webui.report.showtraces"; //$NON-NLS-1$
	
	public static final String KEY_RECORDING_AFTER_PLAYBACK = "webui.recording.playback"; //$NON-NLS-1$				

	public static final String FIREFOX_PROFILE_FOLDER = "webui.firefox.profile"; //$NON-NLS-1$

	public static final String FIREFOX_USERPROFILE_SELECTED = "webui.firefox.profileselected"; //$NON-NLS-1$

	public static final String FIREFOX_HEADLESSMODE_SELECTED = "webui.firefox.headlessmode.selected"; //$NON-NLS-1$
	
	/**
	 * This key ends in .runtime, while its twin RUNTIME_FIREFOX_INPRIVATE_SELECTED drops both that
	 * suffix and the webui prefix. The other private-window and incognito keys below follow the
	 * same pattern.
	 */
	public static final String FIREFOX_INPRIVATE_SELECTED = "firefox.private.runtime"; //$NON-NLS-1$

	public static final String RUNTIME_FIREFOX_INPRIVATE_SELECTED = "firefox.private"; //$NON-NLS-1$

	public static final String CHROME_PROFILE_FOLDER = "webui.chrome.profile"; //$NON-NLS-1$

	public static final String CHROME_USERPROFILE_SELECTED = "webui.chrome.profileselected"; //$NON-NLS-1$
	
	public static final String CHROME_DEVICENAME_SELECTED = "webui.chrome.devicenameselected"; //$NON-NLS-1$

	public static final String CHROME_DEVICENAME = "webui.chrome.devicename"; //$NON-NLS-1$
	
	public static final String CHROME_HEADLESSMODE_SELECTED = "webui.chrome.headlessmode.selected"; //$NON-NLS-1$
	
	public static final String CHROME_INCOGNITO_SELECTED = "chrome.private.runtime"; //$NON-NLS-1$

	public static final String RUNTIME_CHROME_INCOGNITO_SELECTED = "chrome.private"; //$NON-NLS-1$
	
	public static final String CHROME_INSECURE_SELECTED = "webui.chrome.insecure"; //$NON-NLS-1$
	
	public static final String KEY_PROXY = "webui.proxy"; //$NON-NLS-1$

	public static final String EDGE_PROFILE_FOLDER = "webui.edge.profile"; //$NON-NLS-1$

	public static final String EDGE_USERPROFILE_SELECTED = "webui.edge.profileselected"; //$NON-NLS-1$
	
	public static final String EDGE_HEADLESSMODE_SELECTED = "webui.edge.headlessmode.selected"; //$NON-NLS-1$
	
	public static final String EDGE_INPRIVATE_SELECTED = "edge.private.runtime"; //$NON-NLS-1$
	
	public static final String RUNTIME_EDGE_INPRIVATE_SELECTED = "edge.private"; //$NON-NLS-1$
	
	public static final String OPERA_PROFILE_FOLDER = "webui.opera.profile"; //$NON-NLS-1$

	public static final String OPERA_USERPROFILE_SELECTED = "webui.opera.profileselected"; //$NON-NLS-1$

	public static final String OPERA_INPRIVATE_SELECTED = "opera.private.runtime"; //$NON-NLS-1$

	public static final String RUNTIME_OPERA_INPRIVATE_SELECTED = "opera.private"; //$NON-NLS-1$

	/**
	 * This flag key is stored apart from the parameter text, which lives under BROWSER_PARAMETERS.
	 */
	public static final String WEBGUI_BROWSER_PARAM_CHECKBOX = "webui.browserparam.selected"; //$NON-NLS-1$
	
	public static final String BROWSER_PARAMETERS = "browser.parameters"; //$NON-NLS-1$
	
	public static final String APPIUM_LOCALOPTIONS_SELECTED = "webui.appium.localoptions.selected"; //$NON-NLS-1$
	
	/**
	 * This host and port pair uses the webui prefix. A second host and port pair without that
	 * prefix appears further down under the CLI_ names.
	 */
	public static final String APPIUM_URL_LOCLAPORT = "webui.appium.localport"; //$NON-NLS-1$
	
	public static final String APPIUM_URL_OPTIONS_SELECTED = "webui.appium.options.selected"; //$NON-NLS-1$
	
	public static final String APPIUM_URL_HOST = "webui.appium.host"; //$NON-NLS-1$
	
	public static final String APPIUM_URL_PORT = "webui.appium.port"; //$NON-NLS-1$
	
	public static final String CLI_APPIUM_SERVER_PORT = "appium.server.port"; //$NON-NLS-1$
	
	public static final String CLI_APPIUM_SERVER_HOST = "appium.server.host"; //$NON-NLS-1$
		
	
	public static final String ANDROID_DEVICE_SELECTED = "webui.androiddevice.selected"; //$NON-NLS-1$

	public static final String ANDROID_DEVICE_NAME = "webui.androiddevice.name"; //$NON-NLS-1$
	
	public static final String ANDROID_DEVICE_PLATFORMVERSION = "webui.androiddevice.platformversion"; //$NON-NLS-1$
	
	public static final String IOS_DEVICE_SELECTED = "webui.iosdevice.selected"; //$NON-NLS-1$

	public static final String IOS_DEVICE_NAME = "webui.iosdevice.name"; //$NON-NLS-1$
	
	public static final String IOS_DEVICE_PLATFORMVERSION = "webui.iosdevice.platformversion"; //$NON-NLS-1$
	
	public static final String ANDROID_ISREALDEVICE_SELECTED = "webui.androidisrealdevice.selected"; //$NON-NLS-1$
	
	public static final String XCODE_ORGID_SELECTED = "webui.xcodeOrgId.selected"; //$NON-NLS-1$
	
	public static final String XCODE_ORGID_TEXT = "webui.xcodeOrgId.text"; //$NON-NLS-1$
	
	public static final String XCODE_SIGNINGID_TEXT = "webui.xocdeSigningId.text"; //$NON-NLS-1$
		
	/**
	 * Each device-cloud group whose keys start with the cloud's name holds at least a host and a
	 * credential, and none of these keys uses the webui prefix.
	 */
	public static final String PERFECTO_DEVICECLOUD_URL_OPTIONS_SELECTED = "perfecto.selected"; //$NON-NLS-1$
	
	public static final String PERFECTO_DEVICECLOUD_HOST = "perfecto.host"; //$NON-NLS-1$

	public static final String PERFECTO_DEVICECLOUD_SECURITY_TOKEN = "perfecto.securitytoken"; //$NON-NLS-1$
	
	public static final String PERFECTO_DEVICECLOUD_HOST_PASSWORD = "perfecto.devicecloud.password"; //$NON-NLS-1$	

	public static final String BITBAR_URL_OPTIONS_SELECTED = "bitbar.selected"; //$NON-NLS-1$
	
	public static final String BITBAR_DEVICECLOUD_HOST = "bitbar.host"; //$NON-NLS-1$

	public static final String BITBAR_DEVICECLOUD_PROJECT = "bitbar.project"; //$NON-NLS-1$

	public static final String BTIBAR_DEVICECLOUD_PROJECTTYPE = "bitbar.projecttype"; //$NON-NLS-1$
	
	public static final String BITBAR_DEVICECLOUD_APIKEY = "bitbar.apikey"; //$NON-NLS-1$		
	
	public static final String BITBAR_CLOUD_TEST_RUN = "bitbar.testrun"; //$NON-NLS-1$
	

	/**
	 * Clearing the cache and clearing the history each have a webui key here and a shorter
	 * browser. key further down, the same pairing used by the private-window keys.
	 */
	public static final String CLEAR_CACHE_OPTION = "webui.browser.clearcache"; //$NON-NLS-1$

	public static final String CLEAR_HISTORY_OPTION = "webui.browser.clearhistory"; //$NON-NLS-1$		
	
	public static final String AUTODRIVERDOWNLOAD = "webui.browser.driver.autoupdate";
	
	public static final String RUNTIME_CLEAR_CACHE_OPTION = "browser.clearcache"; //$NON-NLS-1$

	public static final String RUNTIME_CLEAR_HISTORY_OPTION = "browser.clearhistory"; //$NON-NLS-1$


	public static final String PCLOUDY_DEVICECLOUD_HOST = "pcloudy.host"; //$NON-NLS-1$

	public static final String PCLOUDY_DEVICECLOUD_USER_NAME = "pcloudy.username"; //$NON-NLS-1$

	public static final String PCLOUDY_DEVICECLOUD_APIKEY = "pcloudy.apikey"; //$NON-NLS-1$


	public static final String BROWSERSTACK_DEVICECLOUD_HOST = "browserstack.host"; //$NON-NLS-1$

	public static final String BROWSERSTACK_DEVICECLOUD_USER_NAME = "browserstack.username"; //$NON-NLS-1$

	public static final String BROWSERSTACK_DEVICECLOUD_APIKEY = "browserstack.apikey"; //$NON-NLS-1$
	
	public static final String BROWSERSTACK_DEVICECLOUD_PROJECT = "browserstack.project"; //$NON-NLS-1$
	
	
	public static final String LAMBDATEST_DEVICECLOUD_HOST = "lambdatest.host"; //$NON-NLS-1$
	
	public static final String LAMBDATEST_DEVICECLOUD_USER_NAME = "lambdatest.username"; //$NON-NLS-1$
	
	public static final String LAMBDATEST_DEVICECLOUD_APIKEY = "lambdatest.apikey"; //$NON-NLS-1$
	
	public static final String LAMBDATEST_DEVICECLOUD_PROJECT = "lambdatest.project"; //$NON-NLS-1$

	/**
	 * These last two keys have no dotted prefix at all.
	 */
	public static final String TEST_SUITE_NAME = "testSuiteName"; //$NON-NLS-1$

	public static final String CMDLINE_BACKGROUND_EXECUTION = "bg"; //$NON-NLS-1$
	
	/**
	 * Bundles the screenshot choices so that a caller reads them from one object: whether
	 * screenshots are on, which area is captured, and at which steps.
	 */
	public interface ScreenshotPreference {
		enum ScreenshotType {
			SCREEN,
			PAGE
		}

		/**
		 * ONFAIL_AND_VP is a value of its own, so code that compares against ONFAIL or VP with ==
		 * does not match it.
		 */
		enum ScreenshotStep {
			ALL,
			ONFAIL,
			VP,
			ONVPFAIL,
			ONFAIL_AND_VP
		}

		boolean isEnabled();

		ScreenshotType getType();

		ScreenshotStep getEnabledStep();

		int getClipPadding();
	}

	/** Gets a variable's current value from storage. */
	String get(String name);

	/**
	 * Puts a variable's current value into storage.
	 */
	void put(String name, String value);

	/**
	 * Returns identification text; its format is left to the implementation.
	 */
	String getUidInfo();

	/**
	 * These are the object counterparts of get and put; a value stored this way must be cast by
	 * its caller when read back.
	 */
	Object getObject(String name);

	void putObject(String name, Object value);

	ScreenshotPreference getScreenshotPreference();

	boolean isPerformanceDataEnabled();

	boolean isGuidedHealingEnabled();

	/**
	 * Returns a count, in line with the maximum-failure-count text of the KEY_STOP_ON_FAIL key.
	 */
	int failureToleranceCount();

	/**
	 * This flag and getDeviceName form a pair, like the CHROME_DEVICENAME_SELECTED and
	 * CHROME_DEVICENAME keys above.
	 */
	boolean isDeviceNameMentioned();

	String getDeviceName();

	/**
	 * Each browser mode flag from here to getEdgeHeadlessMode has a matching key declared above.
	 */
	boolean getChromeHeadlessMode();

	boolean getChromeIncognitoMode();

	boolean getEdgeInPrivateMode();

	boolean getFirefoxInPrivateMode();

	boolean getOperaInPrivateMode();

	boolean getFirefoxHeadlessMode();

	boolean getEdgeHeadlessMode();
	

	boolean isElementHighlightEnabled();

	/**
	 * The flag and the parameter text are read separately, mirroring the
	 * WEBGUI_BROWSER_PARAM_CHECKBOX and BROWSER_PARAMETERS keys.
	 */
	boolean getBrowserParamSelection();

	String getBrowserParameters();
	
	/**
	 * Takes the key to test rather than having one accessor per switch, so a new experimental
	 * switch needs no new method.
	 */
	boolean isExperimentalMode(String key);

	boolean getAutoDownloadDriver();

	BrowserInfo getBrowserInfo();
	
	boolean isScheduleRun();

	/**
	 * Uses the same hidethink wording as the KEY_REPORT_THINK key text.
	 */
	boolean hideThink();

	/**
	 * Returns the proxy setting as text, in the same form as the KEY_PROXY preference.
	 */
	String getProxy();

	
}

package com.ibm.rational.test.rtw.webgui.dft.execution;

/**
 * Shared string keys for the AFT suite XML, preferences and markers. Values are matched literally,
 * so changing one breaks files or settings written with the old value.
 */
public interface AFTConstants {

	String MARKER_NAME = "AFT"; //$NON-NLS-1$
	String ATTRIBUTE_SCORE = "SCORE"; //$NON-NLS-1$
	String ATTRIBUTE_LOGSDETAILS = "LOGSDETAILS"; //$NON-NLS-1$
	
	// Nodes and attribute names of .testsuite File
	final public static String EXT_LOCATION = "location";
	
	final public static String EXT_TESTSUITE = ".testsuite";
	
	// Name of default schedule
	String DFT_SCHEDULE_NAME = "DistributedTests1";
	
	String DFT_SCHEDULE_CLI_NAME = "CLIDistributedTests";
	
	// Name of .testsuite file
	String DFT_TEST_NAME = "TestofDistributedTests";
	
	String DFT_FOLDER_NAME = "dft";
	
	final public static String ATTRIBUTE_TESTRUNDETAILS = "TestRunDetails"; //$NON-NLS-1$

	// Node and attribute names, which would represent the User inputs given in
	// command line of Automation Engine
	// Node ang group names of Group kind in .testsuite file
	
	
	    final public static String GROUPNODE = "group";
		final public static String TESTNODE = "test";
		final public static String BROWSERNODE = "browser";
		final public static String DEVICENODE = "device";
		/**
		 * Same value as EXT_LOCATION; keep the two in step.
		 */
		final public static String LOCATIONNODE = "location";
		final public static String HOSTATTR = "host";
		/**
		 * Must match the deploymentfolder attribute name bound in AFTSuite.Location.
		 */
		final public static String DEPLOYMNETFOLDER = "deploymentfolder";
		final public static String TESTPATHATTR = "path";
		final public static String BROWSERNAMEATTR = "name";
		public static final String BROWSERDEVICEMODEATTR = "devicemode";
		public static final String BROWSERHEADLESSATTR = "headless";
	    /**
	     * The XML attribute is "private", bound to AFTSuite Browser.inprivate.
	     */
	    public static final String BROWSERINPRIVATEATTR = "private";
	    
		final public static String LOCALHOSTIP ="127.0.0.1";
		final public static String LOCALHOSTNAME ="localhost";

		final public static String DEVICEBROWSER = "devicebrowser";

		final public static String DEVICEID = "id";

		final public static String CHROMEBROWSER = "chrome";

		final public static String SAFARIBROWSER = "apple safari";
	
		// Node and attribute for Device Cloud information in command line		
		final public static String PROJECT = "bitbar.devicecloud.project";
		final public static String RUNTEST = "bitbar.devicecloud.testrun";
		final public static String PROJECT_INPUT = "project";
		final public static String RUNTEST_INPUT = "runTest";
		
		final public static String RTWDEVICEBROWSERSELECTION = "RTW_Mobile_Selected_Device";
		final public static String RTWWEBUIBROWSERSELECTION = "RTW_WebUI_Browser_Selection";
		final public static String MOBILE_DEVICE_SELECTION = "Mobile_Device_Selection";
		
		// Chrome preferences when in Headless Mode
		public final static String WEBUICHROMEDEVICENAMESELECTED = "webui.chrome.devicenameselected";
		public final static String WEBUICHROMEDEVICENAME = "webui.chrome.devicename";
		public final static String WEBUICHROMEHEADLESSMODESELECTED = "webui.chrome.headlessmode.selected";
		public final static String WEBUIREMOTEDRIVERDOWNLOADER = "webui.browser.driver.autoupdate";

	// Templates for building preference properties
	// Template for Headless mode preference
	
	final public static String RTWWEBUIBROWSERHEADLESSPREFERENCETEMPLATE = "webui.%s.headlessmode.selected";
	/**
	 * Joins two parts with a dot, e.g. format with "a" and "b" gives "a.b".
	 */
	final public static String RTWWEBUIBROWSERINPRIVATEPREFERENCETEMPLATE = "%s.%s";
	final public static String AFTSuite_Type = "com.ibm.rational.test.ft.aftsuite";
	final public static String AFTSuite_Dependency = "aftsuite";
	
	
	// Following are the attributes/properties used in/by AFTSuite and it's
	// dependency elments
	 // Name/type of the target run container element
	final public static String AFTSuite_ROOT = "inits";
	// Id attribute of the run container
	final public static String AFTSuite_ROOT_ATTRIBUTE_ID = "id";
	final public static String AFT_LAST_RUN_MARKER_NAME = "com.ibm.rational.test.rtw.webgui.aftsuite.marker";
	final public static String AFT_LAST_RUN_MARKER_ATTR_DESC = "description";
	final public static String AFT_LAST_RUN_MARKER_ATTR_STATUS = "status";
	final public static String AFT_LAST_RUN_MARKER_REMOVE_JOB = "AFTSuite delete marker job";
	final public static String AFT_RUN_ONLY_FAILED_TESTS = "runFailedTests";
	final public static String AFT_RUN_ONLY_FAILED_TESTS_ATTR = "runFailedTestsAttr";
	final public static String AFT_SUITE_NAME = "aftSuiteName";
	final public static String AFT_SUITE_GEN_SCHEDULE = "aftGeneratedSchedule";
	final public static String AFT_SUITE_GEN_SCHEDULE_ATTR = "aftGeneratedScheduleAttr";

	final public static String AFT_SOURCE_FILE_MARKER = "aftSourceFileMarker";
	final public static String AFT_SOURCE_FILE_MARKER_ATTR = "aftSourceFileMarkerAttr";
	
	/**
	 * Same strings as the Appium attribute names bound in AFTSuite.Location.
	 */
	final public static String APPIUM_SERVER_PORT = "appium.server.port";
	final public static String APPIUM_SERVER_HOST = "appium.server.host";
	
	
}

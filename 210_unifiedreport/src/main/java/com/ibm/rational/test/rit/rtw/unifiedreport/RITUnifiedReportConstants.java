/*
 * Holds the string keys, action names, labels and shell commands that the unified-report code
 * shares, so JSON fields, service actions and parsed OS output all use one spelling.
 */
package com.ibm.rational.test.rit.rtw.unifiedreport;

@SuppressWarnings("nls")
public class RITUnifiedReportConstants {

	public static final String CONTENT_TYPE = "Content-type";
	public static final String APPLICATION_JSON = "application/json";

	public static final String LOG_PATH = "logPath";
	public static final String LOG_NAME = "logName";
	public static final String EXECUTION_ID = "executionId";
	public static final String PARENT_TEST_ID = "parentTestId";
	public static final String PARENT_TEST_NAME = "parentTestName";

	public static final String TEST_CHILD_ID = "testChildId";
	public static final String EVENT_UID = "eventUid";
	public static final String ITER_ID_PARENT = "iterIdOfParent";
	public static final String ITERATION_ID = "iterationId";
	public static final String APP_ID = "appId";
	
	public static final String ACTION_GET_EXECUTION_ID = "getExecutionId"; //$NON-NLS-1$
	public static final String ACTION_SET_EXECUTION_ID = "setExecutionId"; //$NON-NLS-1$
	public static final String ACTION_ADD_TEST_CHILDREN = "addTestChildren"; //$NON-NLS-1$
	public static final String ACTION_ADD_ITERATION = "addIteration"; //$NON-NLS-1$
	public static final String ACTION_CREATE_CALL_SCRIPT_ITR = "createCllScriptIteration"; //$NON-NLS-1$
	public static final String ACTION_ADD_TO_ITERATION = "addToIteration"; //$NON-NLS-1$
	public static final String ACTION_ADD_CURRENT_ITR = "addCurrentIteration"; //$NON-NLS-1$
	public static final String ACTION_ZIP_FILES = "zipAllFiles"; //$NON-NLS-1$
	public static final String ACTION_UPDATE_SUMMARY = "updateSummary"; //$NON-NLS-1$
	public static final String ACTION_UPDATE_TEST = "updateTest"; //$NON-NLS-1$
	public static final String ACTION_UPDATE_TEST_DETAIL = "updateTestDetail"; //$NON-NLS-1$
	public static final String ACTION_ADD_APP_DETAIL = "addAppDetail"; //$NON-NLS-1$
	public static final String ACTION_ADD_ENV_CONFIG = "addEnvConfig"; //$NON-NLS-1$
	public static final String ACTION_ADD_PLATFORM = "addPlatform"; //$NON-NLS-1$
	public static final String ACTION_UPDATE_TEST_WITH_AUT = "updateTestWithAut";
	public static final String ACTION_ENV_CONFIG_INDEX = "envConfigIndex"; //$NON-NLS-1$
	public static final String ACTION_PLATFORM_CONFIG_INDEX = "platformConfigIndex"; //$NON-NLS-1$
	
	/**
	 * EMPTY fills the version and runtime id of environment records. DOT and FORWARD_SLASH turn
	 * dotted test names into paths, so "a.b" becomes "a/b".
	 */
	public static final String EMPTY = "";
	public static final String TEXT = "text"; //$NON-NLS-1$
	public static final String PARENT_ID = "parentId"; //$NON-NLS-1$
	public static final String IS_RTW = "isRtw"; //$NON-NLS-1$
	public static final String URL_COLON = "URL : "; //$NON-NLS-1$
	public static final String JPEG = "jpeg"; //$NON-NLS-1$
	public static final String BACK_SLASH = "\\";//$NON-NLS-1$
	public static final String FORWARD_SLASH = "/"; //$NON-NLS-1$
	public static final String VERIFICATION_POINT = "Verification Point : "; //$NON-NLS-1$
	/**
	 * SINGLE_TEST and COMPOUND_TEST are the two test types the publisher builds, and COMPOUND_TEST
	 * is also the summary's test type.
	 */
	public static final String SINGLE_TEST = "singleTest"; //$NON-NLS-1$
	public static final String COMPOUND_TEST = "CompoundTest"; //$NON-NLS-1$
	public static final String COMP_TEST_ID = "compTestId"; //$NON-NLS-1$
	public static final String WEB = "WebUI"; //$NON-NLS-1$
	/**
	 * The publisher reads the registration result under this key and uses it as the first
	 * execution id.
	 */
	public static final String PLAYBACK_UID = "playbackUid";
	public static final String INJECTOR_UID = "injectoruid";

	/**
	 * Ends in the action= query parameter, so appending an action name such as registerInjector
	 * gives ".../IExecutionService/?action=registerInjector".
	 */
	public static final String SERVICE_MOB_ACTION_URL = "/moeb/service/com.ibm.rational.test.lt.core.moeb.services.execution.IExecutionService/?action=";

	public static final String ACTION_REGISTER_INJECTOR_ENGINE = "registerInjector";

	/**
	 * Key under which registration returns the location given to both published tests.
	 */
	public static final String UID = "uid"; //$NON-NLS-1$
	public static final String ACTION_GET_WORKING_DIR = "getWorkingDir"; //$NON-NLS-1$
	public static final String ACTION_IS_SUMMARY_SET = "isSummarySet"; //$NON-NLS-1$
	public static final String TYPE = "type"; //$NON-NLS-1$
	public static final String ACTION_IS_SERVER_RUNNING = "isServerRunning"; //$NON-NLS-1$
	public static final String BROWSER_NAME = "browser"; //$NON-NLS-1$
	/**
	 * Java system property names read for the platform record.
	 */
	public static final String OS_ARCH = "os.arch"; //$NON-NLS-1$
	public static final String OS_NAME = "os.name"; //$NON-NLS-1$
	public static final String OS_VERSION = "os.version"; //$NON-NLS-1$
	public static final String ITERATION_INDEX = "Iteration Index"; //$NON-NLS-1$
	public static final String PROJECT_NAME = "project_name"; //$NON-NLS-1$
	public static final String SCRIPT_DS_NAME = "Script Data Store Name"; //$NON-NLS-1$
	public static final String EXECUTABLE = "Executable"; //$NON-NLS-1$
	public static final String WORKING_DIRECTORY = "Working Directory"; //$NON-NLS-1$
	public static final String ARGUMENTS = "Arguments"; //$NON-NLS-1$
	/**
	 * Environment names other than this one get the OS architecture added to their configuration
	 * record.
	 */
	public static final String THICK_CLIENT = "Thick Client"; //$NON-NLS-1$

	/**
	 * getLinuxDescription takes the text after this prefix and removes the quotes, so
	 * PRETTY_NAME="Distro 1" gives Distro 1.
	 */
	public static final String PRETTY_NAME_EQUAL = "PRETTY_NAME=";
	public static final String[] UNIX_CMD_ARRAY = { "/bin/sh", "-c",
			"cat /etc/*-release" };
	public static final String DOUBLE_QUOTE_STR = "\"";
	public static final String LINUX = "Linux";
    /**
     * These are matched with contains against os.name, so "Linux" matches through "nux", and names
     * containing "Mac" match too. Both take the release-file path.
     */
    public static final String NUX = "nux";
    public static final String MAC = "Mac"; 
    /**
     * Command run when os.name matches neither NUX nor MAC. The text after the "OS Name:" prefix
     * on its output line becomes the OS name.
     */
    public static final String SYSTEMINFO = "systeminfo"; 
    public static final String OS = "OS Name:"; 
    public static final String OPEN_BRACKET = "(";
    public static final String CLOSED_BRACKET = ")";
    public static final String SPACE = " ";
    
    public static final String EXPORT_LOG = "exportLog";

    public static final String UNIFIEDREPORT_JSON_VERSION_KEY = "UNIFIEDREPORT_JSON_VERSION";
	public static final String DOT = ".";
	/**
	 * PASS is the starting status of every test the publisher builds.
	 */
	public static final String PASS = "pass";
	public static final String FAIL = "fail";
	public static final String UI = "UI";
	
	/**
	 * Keys in event details that set the event's timestamps and execution time instead of going
	 * into its property list. Their values must parse as long.
	 */
	public static final String START_TIME = "StartTime";
	public static final String END_TIME = "EndTime";
	public static final String EXECUTION_TIME = "ExecutionTime";
	/**
	 * Used as both the environment name and the application name that the publisher records.
	 */
	public static final String API = "API";
	
	/**
	 * Version written into a newly created summary.
	 */
	public static final String SUMMARY_VERSION = "2";
}

/*
 * Gathers the constants shared by the Android playback runtime: intent extra keys and actions,
 * instrumentation argument keys, pieces for log event text, result and snapshot file names, trace
 * switches, a timeout and numeric codes. Every instrumentation argument key is built from one
 * prefix. That lets the test runner in this document find them with a plain prefix match and copy
 * them into system properties.
 */
package com.ibm.rational.test.mobile.android.runtime.playback;

public class RuntimePlaybackConstants {

	/**
	 * Key of an intent extra; the three strings that follow are the values it is meant to carry.
	 */
	public static final String INTENT_RMOT_KIND_OF_LAUNCH = "rmot_kind_of_launch";
	public static final String RECORDING_KIND = "recording";
	public static final String PLAYBACK_KIND = "playback";
	public static final String UNKNOWN_KIND = "unknown";
	/**
	 * the following are the keys for instrumentation arguments
	 */
	public static final String RMOT_INTRUMENTATION_PREFIX = "RMOT_INSTR_";
	/**
	 * Each key is the prefix joined to a suffix, so WAIT_FOR_DEBUGGER reads
	 * "RMOT_INSTR_WAIT_FOR_DEBUGGER". Because both parts are compile-time constants, the joined
	 * value is still a constant that can be inlined.
	 */
	public static final String WAIT_FOR_DEBUGGER = RMOT_INTRUMENTATION_PREFIX + "WAIT_FOR_DEBUGGER";
	public static final String CLEAN_PREFERENCES = RMOT_INTRUMENTATION_PREFIX + "CLEAN_PREFERENCES";
	/**
	 * Ends with an underscore because it is a prefix for further keys, not a complete key.
	 */
	public static final String ENGINES_DEBUG_PREFIX = RMOT_INTRUMENTATION_PREFIX + "ENGINES_DEBUG_";
	public static final String RECORD_FOCUS_EVENT = RMOT_INTRUMENTATION_PREFIX + "RECORD_FOCUS_EVENT";
	/**
	 * The string this key holds differs from the constant's name. Callers must send
	 * "RMOT_INSTR_SEARCH_ELEMENT_IN_ACTION_BAR", and the runner only checks that some string value
	 * is present.
	 */
	public static final String DYNAMIC_FINDING_USE_ACTION_BAR = RMOT_INTRUMENTATION_PREFIX + "SEARCH_ELEMENT_IN_ACTION_BAR";

	
	
	public static final String INTENT_RMOT_APP_UID = "rmot_application_uid";
	/**
	 * Fragments for building log event text. LOG_EVENT_SNAPSHOT carries its own leading space, so
	 * it can be appended straight after other text.
	 */
	public static final String LOG_EVENT_START_STATUS = "[";
	public static final String LOG_EVENT_END_STATUS = "]";
	public static final String LOG_EVENT_SEPARATOR = " ";
	public static final String LOG_EVENT_MSG_SEPARATOR = " : ";
	public static final String LOG_EVENT_SNAPSHOT = " [snapshot]";

	public static final String MAP_KEY_MESSAGE = "msg";
	
	/**
	 * A fully qualified class name kept as a string, so it can name the activity without a class
	 * reference.
	 */
	public static final String PLAYBACK_ACTIVITY_NAME = "com.ibm.rational.test.mobile.android.runtime.playback.PlaybackActivity";

	public static final String INTENT_KEY_TEST_UID = "test-uid";
	public static final String INTENT_KEY_PLAYBACK_UID = "playback-uid";
	public static final String INTENT_KEY_DEVICE_UID = "device-uid";
	public static final String INTENT_KEY_EVENT = "event";
	public static final String INTENT_KEY_TESTSCRIPT = "testscript";
	public static final String INTENT_KEY_SLOW = "slow";
	public static final String INTENT_KEY_SNAPSHOT = "snapshot";
	public static final String INTENT_KEY_FILENAME = "filename";
	public static final String INTENT_KEY_LOCALE = "locale";
	public static final String INTENT_KEY_DEBUG_MODE = "rmot_debug";
	public static final String INTENT_KEY_E2E_EVENT = "e2eEvent";
	public static final String INTENT_ACTION_E2ELOG = "E2EHTTPLOG";
	public static final String TESTSCRIPT_TERMINATION = "rmot";
	/**
	 * A charset name that Java's String and Charset APIs accept.
	 */
	public static final String TESTCRIPT_FORMAT = "UTF-8";
	/**
	 * Holds the same value as RESULT_SNAPSHOT_END_FILE_NAME, so the two must be changed together.
	 */
	public static final String SNAPSHOT_TERMINATION = ".png";
	
	public static final String INTENT_ACTION_TESTLOG = "TESTLOG";
	public static final String INTENT_CATEGORY_TESTLOGEVENT = "RMOT_TEST_LOG_EVENT";
	
	public static final String MESSAGE_CAN_T_FIND_METHOD = "Unable to find the method ";
	public static final String MESSAGE_CAN_T_EXECUTE_METHOD = "Unable to execute the method ";
	public static final String MESSAGE_CAN_T_LOAD_CLASS = "Unable to load the class ";
	public static final String MESSAGE_IN_CLASS = "in the class ";

	public static final String DEFAULT_TEST_UID = "/default/default.testsuite";
	public static final String DEFAULT_LOCALE = "en";

	/**
	 * Base and end are kept apart; joined directly they give "result.zip".
	 */
	public static final String RESULT_ZIP_BASE_FILE_NAME = "result";
	public static final String RESULT_ZIP_END_FILE_NAME = ".zip";
	public static final String RESULT_JSON_FILE_NAME = "logevents.json";
	public static final String RESULT_SNAPSHOT_FOLDER_NAME = "snapshot";
	public static final String RESULT_SNAPSHOT_BASE_NAME = "snap_";
	public static final String RESULT_SNAPSHOT_END_FILE_NAME = ".png";
	public static final String RM_LOG_EVENTS_JSON = "rmLogEvents.json";
	public static final String RM_RESULT_FILE_NAME = "rm-result";

	/**
	 * Compile-time boolean constants. Code in other classes gets these values inlined, so changing
	 * one means recompiling that code, and blocks guarded by a false value can be dropped by the
	 * compiler.
	 */
	public static final boolean TRACE_PLAYBACK_STATE_MACHINE = true;
	public static final boolean TRACE_PLAYBACK_TEST_STEP = false;
	public static final boolean TRACE_PLAYBACK_THINKTIME = false;

	public static final int BITMAP_DISPLAY_SIZE = 100;

	public static final long TIMEOUT_HARDWARE_SNAPSHOT = 30000;
	
	public static final String INTENT_KEY_WEB_APP_NAME = "web-app-name";
	
	public static final String INTENT_KEY_IS_DEV_RM = "is-dev-rm-enabled";
	public static final String INTENT_KEY_DEV_RM_POLL_INTERVAL = "dev-rm-poll-interval";
	public static final String INTENT_KEY_DEV_RM_RES = "dev-rm-res";
	public static final String INTENT_KEY_IS_E2E = "is-e2e-enabled";

	/**
	 * Three consecutive, distinct int codes; any new code must not reuse one of these values.
	 */
	public static final int E2E_LOG_READY = 201;
	public static final int E2E_ENGINE_READY = 202;
	public static final int E2E_LOG_SENT = 203;

	/**
	 * A service class named by a string, like PLAYBACK_ACTIVITY_NAME.
	 */
	public static final String E2EServiceName = "com.ibm.rational.test.mobile.android.runtime.playback.E2EService";
	
	public static final String RMOT_PRIVATE_PROPERTY_FILE_NAME = "RMOT_PRIVATE_DATA";

	public static final String OPTIONAL_ACTION_STORAGE_PROPERTY = "OPTIONAL_ACTIONS";
	

}

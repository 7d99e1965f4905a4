/*
 * Supplies localized message strings by letting the Eclipse NLS mechanism fill each public static
 * String field from a properties bundle when the class is first initialized. The static
 * initializer passes the bundle's base name and this class to NLS.initializeMessages, which
 * matches property keys to field names exactly. Callers then read a field such as WSNTSMSG.ERROR
 * and get the text for the current locale. No instances exist, and all state lives in the static
 * fields, which are written once during class initialization and only read afterwards.
 */
package com.ibm.rational.testrealtime.test.ui.wizard;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS follows the usual convention for such message classes. The fields must stay
 * public, static and non-final, because NLS assigns them by reflection and a final field could not
 * receive the loaded value.
 */
public class WSNTSMSG extends NLS {
	/**
	 * The class loader resolves this base name, so a WSNTSMSG.properties file in this package,
	 * plus any locale-suffixed variants, supplies the values. Renaming the class or package
	 * without moving the file breaks every lookup.
	 */
	private static final String BUNDLE_NAME = "com.ibm.rational.testrealtime.test.ui.wizard.WSNTSMSG"; //$NON-NLS-1$
	/**
	 * Each field name is also its property key and is case-sensitive. A new field needs a matching
	 * key in the bundle, otherwise NLS stores a placeholder naming the missing key instead of real
	 * text. A key with no matching field simply fills nothing.
	 */
	public static String ABSOLUTE;
	public static String ACTIVATE_COMPARE_MODE;
	public static String ADD_BUTTON;
	public static String ADD_FILES_TITLE;
	public static String ADD_FILES;
	public static String ADD_FILES_DIAG_TITLE;
	public static String ADD_FILES_DESC;
	public static String ADD_FILES_DIRS;
	public static String ADD_FILES_DIRS_DESC;
	public static String ADD_OPTIONS;
	public static String ADD_OPTIONS_DESC;
	public static String BROWSE_BUTTON;
	public static String CHOICE_PAGE;
	public static String COMPO_UNDER_TEST;
	public static String COMPUTE_METRICS_TASK;
	public static String CONFIGURATION;
	public static String CREATE_C_COMPO;
	public static String CREATE_C_CPP_COMPO;
	public static String CREATE_EMPTY_TEST;
	public static String DIFFICULT_COLUMN;
	public static String DLINE;
	public static String DLINE_DESC;
	public static String ERROR;
	public static String EXPERT_MODE;
	public static String FILES_COLUMN;
	public static String GEN_SETTINGS_GROUP;
	public static String GEN_TEST_TASK;
	public static String GENERAL_GROUP;
	public static String INCLUDE_PATHS;
	public static String INCLUDE_PATHS_DESC;
	public static String INCLUDED_FILES;
	public static String INCLUDED_FILES_DESC;
	public static String INTEGRATED_FILES;
	public static String INTEGRATED_FILES_DESC;
	public static String LINK_WITH_OTHER_CONF;
	public static String MULTIPLE_MODE;
	public static String NO_CONF_FOUND;
	public static String NO_FILE_FOUND;
	public static String NO_PROJECT_FOUND;
	public static String NO_TEST_DRIVER;
	public static String OTC_FILES;
	public static String OTC_FILES_DESC;
	public static String OTC_NAME;
	public static String OTC_NAME_DESC;
	public static String OTD_FILE;
	public static String OTD_FILE_DESC;
	public static String OTD_FOLDER;
	public static String OTD_FOLDER_DESC;
	public static String PATH_COLUMN;
	public static String PATH_HEADER;
	public static String PATH_HEADER_DESC;
	public static String PREPROCESSOR_FLAGS;
	public static String PREPROCESSOR_FLAGS_DESC;
	public static String PROJECT;
	public static String REFRESH_BUTTON;
	public static String RELATIVE;
	public static String REMOVE_BUTTON;
	public static String RTRT_COMPO_COMPARE;
	public static String RTRT_COMPO_CONFIG;
	public static String RTRT_COMPO_SELECT_FILES_DESC;
	public static String RTRT_COMPO_CONFIG_DESC;
	public static String RTRT_COMPO_TEST_TYPE;
	public static String RTRT_COMPO_SELECT_FILES;
	public static String SAME_AS_SOURCE;
	public static String SCRIPT_FOLDER;
	public static String SCRIPT_FOLDER_DESC;
	public static String SCRIPT_NAME;
	public static String SCRIPT_NAME_DESC;
	public static String SELECT_CONF;
	public static String SELECT_FILES;
	public static String SELECT_OTHER_CONF;
	public static String SELECT_PROJECT;
	public static String SELECT_TYPE_COMPONENT;
	public static String SIEZ_COLUMN;
	public static String SIMULATED_FILES;
	public static String SIMULATED_FILES_DESC;
	public static String SINGLE_MODE;
	public static String SRCLINE_COLUMN;
	public static String STATIC_METRIC_BUTTON;
	public static String STATIC_PRIVATE;
	public static String STATIC_PRIVATE_DESC;
	public static String SUM_VG_COLUMN;
	public static String SWITCH_PERSPECTIVE;
	public static String SWITCH_PERSPECTIVE_TITLE;
	public static String TDP;
	public static String TEMPLATE;
	public static String TEMPLATE_DESC;
	public static String TEST_BOUNDARIES;
	public static String TEST_CLASS;
	public static String TEST_CLASS_DESC;
	public static String TEST_DRIVER_SCRIPT;
	public static String TEST_DRIVER_SCRIPT_DESC;
	public static String TEST_GEN_FAILED;
	public static String TEST_METHOD;
	public static String TEST_METHOD_DESC;
	public static String TEST_MODE;
	public static String TEST_MODE_DESC;
	public static String TEST_NAME_VALUE;
	public static String TESTED_FILE;
	public static String TESTED_FILES;
	public static String TESTED_FILES_DESC;
	public static String TESTRT_TITLE;
	/**
	 * Names with numeric suffixes follow the same rule, so the bundle key must read exactly
	 * TestSuiteTestConfigPage_0, TestSuiteTestConfigPage_1 and so on.
	 */
	public static String TestSuiteTestConfigPage_0;
	public static String TestSuiteTestConfigPage_1;
	public static String TestSuiteTestConfigPage_2;
	public static String TOT_STAT_COLUMN;
	public static String TYPICAL_MODE;
	public static String UNABLE_GEN_TEST;
	public static String UNION_STRUCT;
	public static String UNION_STRUCT_DESC;
	public static String WITHOTHER_CONF;
	public static String WITHOTHER_TDP;
	public static String WITHOUT_INST;
	public static String WIZ_RTRT_TST_CAMPAIGN_TTL;
	public static String WIZ_NEW_RTRT_TST_CAMPAIGN_PG_TTL;
	public static String WIZ_NEW_RTRT_TST_CAMPAIGN_PG_ATT_DSC;
	public static String WIZ_TST_CAMPAIGN_GEN_PG_LOC_DSC;
	public static String WIZ_RTRT_TST_TEST_TTL;
	public static String WIZ_NEW_RTRT_TST_TEST_PG_TTL;
	public static String WIZ_TST_TEST_GEN_PG_LOC_DSC;
	public static String WIZ_NEW_RTRT_TST_TEST_PG_ATT_DSC;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, WSNTSMSG.class);
	}

	/**
	 * The private constructor keeps the class from being instantiated, so all access goes through
	 * the static fields.
	 */
	private WSNTSMSG() {
	}
}

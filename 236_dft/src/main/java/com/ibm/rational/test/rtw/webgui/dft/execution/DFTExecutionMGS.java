/*
 * Exposes localized message texts as static strings loaded through Eclipse NLS.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import org.eclipse.osgi.util.NLS;

public class DFTExecutionMGS extends NLS {
	static {
		// Loads the properties bundle named after this class's fully qualified name and gives each
		// public static String field the value of the key with the same name, so renaming a field
		// needs its key renamed too.
		NLS.initializeMessages(DFTExecutionMGS.class.getName(), DFTExecutionMGS.class);
	}
	
	/**
	 * Only the static members are used, so no instance is created.
	 */
	private DFTExecutionMGS(){}
	public static String MISSING_TEST_FOLDER_PROJECT_ERR;
	public static String LOCATIONS_NOTFOUND_ERR;
	public static String LOOKING_FOR_LOCATIONS;
	public static String UNKNOWN_HOST_ERR;
	public static String SCHEDULE_CREATION;
	public static String AFT_DISTRIBUTED_FILE_MSG;
	public static String UNEXPECTED_EXCEPTION;
	public static String UNEXPECTED_EXCEPTION_IN_TEST_LOG_RELEASE_OPERATION;
	public static String UNEXPECTED_EXCEPTION_WHILE_BUILDING_DFTOBJ;
	public static String UNEXPECTED_EXCEPTION_IN_TEST_LOG_DELETE_OPERATION;
	public static String ERROR_NUM_OF_TEST_EXCEED_OVERALL_CHANNELS_COUNT;
	public static String RUN_MESSAGE_DIALOG_TITLE;
	public static String ERROR_CONTAINS_INVALID_TEST;
	public static String ERROR_NUM_OF_CT_EXCEED_NUM_OF_CONNECTED_AGENTS;
	public static String ERROR_CONTAINS_MULTI_TYPE_TEST;
	public static String UNEXPECTED_EXCEPTION_IN_TEST_TEMP_FILE_DELETE_OPERATION;
}

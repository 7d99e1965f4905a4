/*
 * Holds localized strings for the recording and test generation dialogs, filled into the static
 * fields at class initialization.
 */
package com.ibm.rational.ttt.ustc.ui.testgen;

import org.eclipse.osgi.util.NLS;

public class RecordMSG extends NLS{
	/**
	 * Uses the class's qualified name as bundle name.
	 */
	private static final String BUNDLE_NAME = RecordMSG.class.getName();
    public static String GENERATE_TEST_SUITE;
    public static String NO_TEST_SUITE_MESSAGE;
	
    public static String LEAVING_RECORD_TITLE;
    public static String LEAVING_RECORD_WARNING;
    public static String RECORDED_CALL;
    public static String REMOVED_CALL;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, RecordMSG.class);
	}
}

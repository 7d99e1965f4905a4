package com.ibm.rational.testrt.ui.preferences;

/**
 * Keys of the test tool's preferences that are kept in the common UI plug-in's store.
 */
public class PreferenceConstants {

	/** The folders searched for target deployment packages, separated by File.pathSeparator. */
	public static final String P_SEARCH_PATH = "TestRTTDPSearchPath"; //$NON-NLS-1$

	/** Whether the parser shows the declarations of the system headers. */
	public static final String P_SHOW_SYSTEM_HEADER = "TestRTShowSystemHeader"; //$NON-NLS-1$

	private PreferenceConstants() {
	}
}

/*
 * Holds the identifier strings of the socket test editor and test generator preference pages as
 * shared constants.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

public final class SckPrefsIds {
	
	public static final String SCK_TEST_EDITOR_PREFERENCE_PAGE_ID = "com.ibm.rational.test.lt.ui.socket.prefs.SckTestEditorPreferencePage"; //$NON-NLS-1$
	
	public static final String SCK_TEST_GENERATOR_PREFERENCE_PAGE_ID = "com.ibm.rational.test.lt.ui.socket.prefs.SckTestGenPreferencePage"; //$NON-NLS-1$
		
}

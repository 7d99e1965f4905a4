/*
 * Holds the localized strings for the split-test refactoring, filled in by NLS from a properties
 * bundle named after this class.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.refactor;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	public static String SPLIT_testParticipantName;
	
	public static String SPLIT_mobileWeb_compositeChange_name;
	public static String SetLaunchApplicationChange_name;
	public static String undoSetLaunchApplicationChange_name;
	public static String appWithEmptyName;

	static {
		// NLS assigns each public static String field the bundle entry with the same key.
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}
	
	private MSG()
	{
	}
}

/*
 * Localized strings for the test case wizard, which NLS fills from the message bundle named after
 * this class's fully qualified name.
 */
package com.ibm.rational.testrt.ui.wizards.testcase;

import org.eclipse.osgi.util.NLS;

public class TCWMSG extends NLS {
	
	public static String EMPTYFILENAMEERRORMESSAGE;
	public static String FILENAMEEXISTSERRORMESSAGE;
	public static String FOLDERSELECTIONERRORMESSAGE;
	public static String FILEDOESNOTEXISTSERRORMESSAGE;
	public static String LINE;
	
	private static final String	BUNDLE_NAME = TCWMSG.class.getName();

	static {
		NLS.initializeMessages(BUNDLE_NAME, TCWMSG.class);
	}

}

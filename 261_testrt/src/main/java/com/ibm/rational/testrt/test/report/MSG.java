package com.ibm.rational.testrt.test.report;

import org.eclipse.osgi.util.NLS;

/**
 * NLS aimed at keeping all external Strings of the
 * plug-in.
 */
public class MSG
extends NLS
{
	static
	{
		// Fills each public static String field from the message bundle named after this class.
		initializeMessages(MSG.class.getName(), MSG.class);
	}
	
	// Global
	public static String NoRequirementName;

	/**
	 * NLS should never be instantiated.
	 */
	private MSG() {}

}

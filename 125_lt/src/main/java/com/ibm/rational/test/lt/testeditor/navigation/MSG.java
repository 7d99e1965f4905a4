package com.ibm.rational.test.lt.testeditor.navigation;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS
{
	/**
	 * Fills the public static String fields from the bundle named after this class.
	 */
	static
	{
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}

	/**
	 * %1 - the test suite file name.
	 * %2 - the formatted backup time string.
	 */
	public static String RDCBKP_backup;
}

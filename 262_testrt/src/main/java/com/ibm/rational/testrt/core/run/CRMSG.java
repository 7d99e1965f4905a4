/*
 * Holds the run-file display template, which NLS loads from the bundle named after this class.
 */
package com.ibm.rational.testrt.core.run;

import org.eclipse.osgi.util.NLS;

public class CRMSG extends NLS 
{
	static
	{
		NLS.initializeMessages(CRMSG.class.getName(), CRMSG.class);
	}
	private CRMSG(){}

	public static String DisplayedRunFileName;
}

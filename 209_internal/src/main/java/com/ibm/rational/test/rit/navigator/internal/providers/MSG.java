/*
 * Loads the localized menu label of the navigator option into its static field through Eclipse
 * NLS.
 */
package com.ibm.rational.test.rit.navigator.internal.providers;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS
{
	private MSG() {}

	public static String OPT_showIntegrationTesterEmptyOperation_label;


	static
	{
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}


}

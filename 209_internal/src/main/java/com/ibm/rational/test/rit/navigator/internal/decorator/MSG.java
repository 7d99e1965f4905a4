/*
 * Loads the decorator's localized text into its static field through Eclipse NLS.
 */
package com.ibm.rational.test.rit.navigator.internal.decorator;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS
{
	private MSG() {}

	public static String connectedProject_label;


	static
	{
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}


}

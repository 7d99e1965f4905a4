/*
 * Loads this package's localized message strings into its static fields through NLS.
 */
package com.ibm.rational.testrt.ui.wizards.export;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	public static String NoRequirementName;
	    
   
	static {
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}

	private MSG() {
	}
}

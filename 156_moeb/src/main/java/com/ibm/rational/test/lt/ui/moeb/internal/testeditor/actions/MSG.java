/*
 * Holds localized strings, which NLS fills in at class load from the bundle named after this
 * class.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {

	public static String DEFAULT_APPLICATION_PART_NAME;
	
	static {
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}
	
	private MSG() {
		// do not instantiate;
	}
}

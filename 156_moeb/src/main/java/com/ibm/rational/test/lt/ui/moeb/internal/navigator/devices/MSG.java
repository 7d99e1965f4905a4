/*
 * Holds localized strings, which NLS fills from a bundle named after this class.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.navigator.devices;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {

	private MSG() { }
	
	static {
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}
	
	public static String DEVICE_CATEGORY;

}

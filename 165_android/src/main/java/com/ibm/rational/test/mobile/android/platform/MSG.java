/*
 * Holds localized messages, which NLS loads into the static UsbController_name field when the
 * class is initialized.
 */
package com.ibm.rational.test.mobile.android.platform;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	
	public static String UsbController_name;
	
	private MSG() {
	}
	
	static {
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}
}

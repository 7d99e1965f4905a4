/*
 * Display message strings used for packet contents, filled when the class first loads from the
 * bundle named after it.
 */
package com.ibm.rational.test.lt.recorder.moeb.recordingLog;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {

	public static String RecsessionDisplay_LOCATION;
	
	public static String RecsessionDisplay_APPLICATIONHEADER;

	static {
		// initialize resource bundle
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}

	private MSG() {
	}
}

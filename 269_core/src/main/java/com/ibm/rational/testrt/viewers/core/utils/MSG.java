/*
 * Message strings whose static fields NLS fills, when the class loads, from the bundle named after
 * this class.
 */
package com.ibm.rational.testrt.viewers.core.utils;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	private static final String BUNDLE_NAME = MSG.class.getName();
	public static String TCFU_openError;
	public static String TCFU_loadError;
	public static String TCFU_parseError;

	static {
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}

	private MSG() {
	}
}

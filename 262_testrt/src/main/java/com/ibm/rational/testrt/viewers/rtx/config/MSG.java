/*
 * Supplies localized strings through NLS from the bundle named after this class. The static block
 * fills each public static String field from the bundle key of the same name.
 */
package com.ibm.rational.testrt.viewers.rtx.config;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {

	private static final String BUNDLE_NAME = MSG.class.getName();

	
	public static String CFG_graphDefaultName;
	
	public static String CUD_defaultNameXYZ;

	public static String CUD_defaultNameXY;

	public static String CUD_defaultNameCurve;

	public static String CUD_defaultName;
	
	static {
		initializeMessages(BUNDLE_NAME, MSG.class);
	}

	private MSG() {
	}


	
}

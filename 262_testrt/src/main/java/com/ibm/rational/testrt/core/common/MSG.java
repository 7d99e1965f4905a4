/*
 * NLS bundle of user-facing texts; each public static String below is filled from the bundle entry
 * of the same name when the class is loaded.
 */
package com.ibm.rational.testrt.core.common;

import org.eclipse.osgi.util.NLS;

/////////////////////////////////////////////////////////////////////
public class MSG extends NLS {
	private MSG() {}

	/**
	 * static section for native language support and externalisation of messages
	 */
	static {
		initializeMessages(MSG.class.getName(), MSG.class);
	}

	public static String PropertyPage_defaultConfName;
	public static String PropertyPage_createDefConfFailed;
	public static String FileNotRead;

	public static String TDPNotFound;
	public static String InstallDirNotFound;
	public static String NotFound;
}

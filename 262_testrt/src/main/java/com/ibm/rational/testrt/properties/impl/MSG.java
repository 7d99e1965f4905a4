/*
 * Holds the localized message templates used by the property map loader. The static block fills
 * each public String field from the resource bundle named by BUNDLE_NAME through NLS, which
 * matches fields to keys by name, so the fields hold no text until the class has been initialized.
 */
package com.ibm.rational.testrt.properties.impl;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {

	private static final String BUNDLE_NAME = "com.ibm.rational.testrt.properties.impl.MSG";

	public static String MAPLOADER_FilterNotExists;
	public static String MAPLOADER_NoProperty;
	public static String MAPLOADER_BadFile;
	public static String MAPLOADER_PathRequired;
	public static String MAPLOADER_TypeRequired;
	public static String MAPLOADER_PropertyIgnored;
	public static String MAPLOADER_NoGroup;
	public static String MAPLOADER_GroupNotFound;
	public static String MAPLOADER_PathNotFound;
	public static String MAPLOADER_TypeNotExpected;
	public static String MAPLOADER_BadFilterValue;
	
	static {
		// Initialize resource bundle.
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}

	/**
	 * The private constructor keeps the class a holder of static fields only.
	 */
	private MSG() {
	}
}

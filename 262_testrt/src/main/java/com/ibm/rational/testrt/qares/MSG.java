/*
 * Holds the localized message strings for the qares package as public static fields, which are
 * filled once when the class is loaded.
 */
package com.ibm.rational.testrt.qares;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	/**
	 * The bundle base name is this class's fully qualified name, so NLS looks for a properties
	 * file next to this class.
	 */
	private static final String BUNDLE_NAME = MSG.class.getName();

	public static String UNKNOWN;
	public static String MISSING;
	public static String UNHANDLED;
	
	public static String PARSER_Error;			
	public static String PARSER_BadToken;		
	public static String PARSER_InsteadOf;		
	public static String PARSER_NotIdentifier;	
	public static String PARSER_Pending;		
	public static String PARSER_OutOfRange;		
	public static String PARSER_UnExpected;		
	public static String PARSER_Missing;		
	public static String PARSER_MissingLItem;	
	public static String PARSER_NotInteger;
	

	static {	
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}

	private MSG() {
	}
}

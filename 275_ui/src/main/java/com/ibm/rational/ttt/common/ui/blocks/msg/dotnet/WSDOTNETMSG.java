/*
 * Holds localized strings as public static fields. On class load, NLS fills each field from a
 * bundle named after this class's fully qualified name, using the field name as the key.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.dotnet;

import org.eclipse.osgi.util.NLS;

public class WSDOTNETMSG {
	public static String CTE_NEW_ITEM_NAME;
	public static String APP_GENERATE_MSG;
	public static String APP_GENERATE_BUTTON;
	public static String APP_CONFIG_FILE;
	public static String ADVANCED_PROPERTIES;
	public static String PLATFORM_AUTHENTICATION;
	public static String USE_AUTH;
	public static String USERNAME;
	public static String PASSWORD;
	public static String ENDPOINTPROTECTIONLEVEL;
	public static String USE_ENDPOINTPROTECTIONLEVEL;
	public static String PROTECTION_LEVEL;
	public static String PROTECTION_LEVEL_NONE;
	public static String PROTECTION_LEVEL_SIGN;
	public static String PROTECTION_LEVEL_ENCRYPTANDSIGN;
	public static String EDIT_BUTTON_TOOTIP;
	public static String BROWSE_BUTTON_TOOTIP;
	public static String ERROR_FIELD_IS_EMPTY;

	/*
	 * Application configuration parser
	 */
	public static String ERROR_FILE_EXPECTED;
	/**
	 * Used by the application configuration file parser; ERROR_XML_ATTRIBUTE_VALUE_EXPECTED is
	 * bound with three arguments (attribute name, expected value, element name).
	 */
	public static String ERROR_FILE_NOT_EXIST;
	public static String ERROR_FILE_NOT_SYNCHRONIZED;
	public static String ERROR_XML_ATTRIBUTE_VALUE_EXPECTED;
	public static String ERROR_XML_ELEMENT_EXPECTED;
	public static String ERROR_XML_EXCEPTION;

	static {
		// initialize resource bundle
		String bundleName = WSDOTNETMSG.class.getName();
		// Runs once when the class is loaded; a field whose key is missing from the bundle does
		// not get a value from the bundle.
		NLS.initializeMessages(bundleName, WSDOTNETMSG.class);
	}
}

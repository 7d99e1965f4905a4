/*
 * Holds the localized strings for the recorder pages as public static fields, which the static
 * block fills in once, when the class is first loaded, from a message bundle.
 */
package com.ibm.rational.test.lt.recorder.ws.ui.pages;

import org.eclipse.osgi.util.NLS;

public class RECMSG extends NLS 
{
	public static String KCE_IMPORT_FILE_LINK_TEXT;
	public static String KCE_IMPORTED_FILE_LABEL;
	public static String KCE_PASSWORD_LABEL;
	public static String KCE_PASSWORD_ERROR;
	public static String	HSE_NAME_LABEL;
	public static String	HSD_PROPERTIES_GROUP_LABEL;
	public static String   SECURITY_PAGE_HOSTNAME;
	public static String 	SECURITY_PAGE_PORT;
	public static String    SECURITY_PAGE_CONFIGURATION;
	public static String    HTTPS_REASON1;
	public static String	BTN_ADD_SECUREDPOINT;
	public static String	BTN_REM_SECUREDPOINT;
	public static String	BTN_ADD_CONFIG;
	public static String	BTN_REM_CONFIG;
	public static String	BTN_EDIT_CONFIG;
	public static String	BTN_USE_SOA_FOR_PROXY;
	public static String	BTN_USE_SOA_FOR_STUBS;
	public static String  BTN_USE_SVR;
	public static String  BTN_USE_CLT;
	public static String  BTN_ADD_SOA;
	public static String  CLIENT_TRUSTSTORE;
	public static String EXCEPTION_ADDING_SOA_CERT;
	public static String REC_BROWSE_BUTTON;
	public static String REC_CUSTOM_BROWSE_WINDOW_TITLE;
	public static String REC_CUSTOM_BROWSE_WINDOW_MESSAGE;
	public static String KEYSTORE_WRONG_PASSWORD;
	
	
	static 
	{
		// The bundle name is the class's fully qualified name, so NLS looks for a RECMSG
		// properties file in this same package and gives each field the value whose key matches
		// the field's name.
		String bundleName    = RECMSG.class.getName();
		NLS.initializeMessages(bundleName, RECMSG.class);
	}

	
}

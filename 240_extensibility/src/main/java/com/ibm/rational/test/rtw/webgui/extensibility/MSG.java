/*
 * Holds the localized user-interface strings of the extensibility feature as static fields that
 * Eclipse's NLS class fills in once, when the class is first loaded.
 */
package com.ibm.rational.test.rtw.webgui.extensibility;

import org.eclipse.osgi.util.NLS;

public class MSG extends NLS {
	static {
		// The bundle name is the class's own fully qualified name, so the text comes from a MSG
		// properties file in this package, and each public static String field below gets the
		// value of the key with the same name.
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}

	public static String WEPP_CONTACT_IBM;
	public static String WEPP_DESCRIPTION;
	public static String WEPP_ENABLE_BUTTON;
	public static String WEPP_PLATFORMS;
	public static String WEPP_RELOAD_BTN;
	public static String WEPP_ADD_BTN;
	public static String WEPP_EDIT_BTN;
	public static String WEPP_REMOVE_BTN;
	public static String WEPP_AVAILABLE_DOMAINS;
	public static String WEPP_LOCATION;
	public static String WEPP_REMOVE_MSG;
	public static String WEPP_REMOVE_TITLE;
	public static String WEPP_ADD_TITLE;
	public static String WEPP_EDIT_TITLE;
	public static String WEPP_NOACTIVE_MSG;
	public static String WEPP_TASK0_NAME;
	public static String WEPP_TASK1_NAME;
	public static String WEPP_TASK2_NAME;
	public static String WEPP_ERROR;
	public static String WEPP_ERROR_404;
	
	public static String WEPW_ADDPAGE_TITLE;
	public static String WEPW_EDITPAGE_TITLE;
	
	public static String WEPW_SELECTDOMAINS_TITLE;
	
	public static String WEPLP_DESCRIPTION;
	public static String WEPLP_TASK_NAME;
	public static String WEPLP_ERROR_MSG;
	public static String WEPLP_PLATFORM_LBL;
	public static String WEPLP_USER_LBL;
	public static String WEPLP_PASSWORD_LBL;
	public static String WEPLP_ERROR2_MSG;
	
	public static String WEDSP_TITLE;
	public static String WEDSP_DESCRIPTION;
	/**
	 * Private constructor: the class only holds static fields and is never instantiated.
	 */
	private MSG() {
	}
}

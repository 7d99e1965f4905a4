/*
 * Holds the text for each log key as a public static String, one for each Field in Log with the
 * same name.
 */
package com.ibm.rational.test.lt.ui.moeb.ui.internal.log;

import com.ibm.rational.test.lt.provider.util.NLS4Log;

public class LogMSG extends NLS4Log {

	public static String CRRTWM1001E_UNEXPECTED_EXCEPTION;
	public static String CRRTWM1002E_GETTING_PERSISTENT_PROPERTY;
	public static String CRRTWM1003E_SETTING_PERSISTENT_PROPERTY;
	public static String CRRTWM1004E_CANNOT_RELOAD_DEVICE_LIST;
	public static String CRRTWM1005E_CANNOT_RELOAD_APPLICATION_LIST;
	public static String CRRTWM1006E_CANNOT_SAVE;
	public static String CRRTWM1007E_CANNOT_RELOAD_RESOURCE;
	public static String CRRTWM1008E_EXTENDED_TYPE_UI_ALREADY_DEFINED;
	public static String CRRTWM1009E_QRCODE_IMAGE_FAILED;
	public static String CRRTWM1010I_APP_PACKAGE_NOT_REBUILD_ALREADY_EXIST;
	public static String CRRTWM1011E_CANNOT_UPDATE_WEB_GUI_DATA;
	public static String CRRTWM1012E_RUN_WIZARD_UI_EXTENDER_ALREADY_DEFINED;
	public static String CRRTWM1013E_EXTERNAL_COMMAND_FAILED;
	public static String CRRTWM1014E_MENU_FROM_REPORT_FAILED;
	public static String CRRTWM1015E_DRIVER_UPDATE_ACTION_FAILED;


	static{
		// Runs once when the class is initialised and passes the fully qualified class name and
		// the class itself to NLS4Log's initializeMessages.
		initializeMessages(LogMSG.class.getName(), LogMSG.class);
	}
	/**
	 * Private, so the class is used only through its static fields.
	 */
	private LogMSG(){
		// only class variable
	}
}

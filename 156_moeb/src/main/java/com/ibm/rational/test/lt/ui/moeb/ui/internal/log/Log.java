/*
 * Logs the mobile web UI plug-in's messages. Every overload forwards to AbstractLog's log with
 * MobileWebUiPlugin.getDefault() and fills the unused throwable and argument slots with null.
 */
package com.ibm.rational.test.lt.ui.moeb.ui.internal.log;

import com.ibm.rational.test.lt.core.moeb.log.AbstractLog;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;

import java.lang.reflect.Field;

public class Log extends AbstractLog {

	/**
	 * Each key has a LogMSG String of the same name; the static block passes both classes to
	 * initialiseFields before any log method can run.
	 */
	static public Field CRRTWM1001E_UNEXPECTED_EXCEPTION;
	static public Field CRRTWM1002E_GETTING_PERSISTENT_PROPERTY;
	static public Field CRRTWM1003E_SETTING_PERSISTENT_PROPERTY;
	static public Field CRRTWM1004E_CANNOT_RELOAD_DEVICE_LIST;
	static public Field CRRTWM1005E_CANNOT_RELOAD_APPLICATION_LIST;
	static public Field CRRTWM1006E_CANNOT_SAVE;
	static public Field CRRTWM1007E_CANNOT_RELOAD_RESOURCE;
	static public Field CRRTWM1008E_EXTENDED_TYPE_UI_ALREADY_DEFINED;
	static public Field CRRTWM1009E_QRCODE_IMAGE_FAILED;
	static public Field CRRTWM1010I_APP_PACKAGE_NOT_REBUILD_ALREADY_EXIST;
	static public Field CRRTWM1011E_CANNOT_UPDATE_WEB_GUI_DATA;
	static public Field CRRTWM1012E_RUN_WIZARD_UI_EXTENDER_ALREADY_DEFINED;
	static public Field CRRTWM1013E_EXTERNAL_COMMAND_FAILED;
	static public Field CRRTWM1014E_MENU_FROM_REPORT_FAILED;
	static public Field CRRTWM1015E_DRIVER_UPDATE_ACTION_FAILED;

	static{
		initialiseFields(Log.class, LogMSG.class);
	}
	private Log(){
		// only class variable
	}
	public static void log(Field key){
		log(MobileWebUiPlugin.getDefault(), key, null, null, null, null);
	}
	/**
	 * Java picks the most specific overload, so an Object[] goes to log(Field, Object[]) and a
	 * Throwable goes to log(Field, Throwable). For example, Log.log(key, coreException) fills the
	 * throwable slot, not arg.
	 */
	public static void log(Field key, Object arg){
		log(MobileWebUiPlugin.getDefault(), key, null, arg, null, null);
	}
	public static void log(Field key, Object [] args){
		log(MobileWebUiPlugin.getDefault(), key, null, null, null, args);
	}
	public static void log(Field key, Throwable throwable){
		log(MobileWebUiPlugin.getDefault(), key, throwable, null, null, null);
	}
	public static void log(Field key, Throwable throwable, Object arg){
		log(MobileWebUiPlugin.getDefault(), key, throwable, arg, null, null);
	}
	/**
	 * Two single arguments fill the arg1 and arg2 slots, whereas an array fills the last slot.
	 */
	public static void log(Field key, Throwable throwable, Object arg1, Object arg2) {
		log(MobileWebUiPlugin.getDefault(), key, throwable, arg1, arg2, null);
	}
	public static void log(Field key, Throwable throwable, Object [] args){
		log(MobileWebUiPlugin.getDefault(), key, throwable, null, null, args);
	}
}

/*
 * Static logging facade whose message keys are Field objects; every overload forwards to the
 * inherited six-argument log, passing the common plugin's default instance and null for each slot
 * it does not fill.
 */
package com.ibm.rational.testrt.core.common;

import com.ibm.rational.testrt.core.logging.AbstractLog;

import java.lang.reflect.Field;

/////////////////////////////////////////////////////////////////////
public class Log extends AbstractLog {

	private Log() {}

	static {
		// Log.class and LogMSG.class are handed together to initialiseFields; the Field names
		// below mirror the string fields of LogMSG one for one.
		initialiseFields(Log.class, LogMSG.class);
	}

	public static Field TSCR0001E_MISSED_MESSAGE_FOR_LOG_KEY;
	public static Field TSCR0002E_SECURITY_ERROR_GETTING_KEY;
	public static Field TSCR0003E_EXCEPTION_INITIALIZING_KEY;
	public static Field TSCR0004E_UNABLE_TO_GET_SETTINGS_FILE;
	public static Field TSCR0006E_UNEXPECTED_EXCEPTION;
	public static Field TSCR0008W_MISSING_MSG_FOR_LOG_KEY;
	public static Field TSCR0009W_SECURITY_ERROR_CHECKING_KEY;
	public static Field TSCR1016E_CANNOT_OPEN_VIEWER;

	static public void log(Field key) {
		log(TestRTCoreCommonPlugin.getDefault(), key, null, null, null, null);
	}
	static public void log(Field key, Object arg) {
		log(TestRTCoreCommonPlugin.getDefault(), key, null, arg, null, null);
	}
	static public void log(Field key, Throwable t) {
		log(TestRTCoreCommonPlugin.getDefault(), key, t, null, null, null);
	}
	static public void log(Field key, Throwable t, Object arg) {
		log(TestRTCoreCommonPlugin.getDefault(), key, t, arg, null, null);
	}
	/**
	 * The array goes in the last slot and a single arg in the fourth, so no overload fills both.
	 */
	static public void log(Field key, Throwable t, Object args[]) {
		log(TestRTCoreCommonPlugin.getDefault(), key, t, null, null, args);
	}

}

/*
 * Static logging front end in which each log overload forwards to the inherited six-argument log,
 * passing the MobileWebBehaviorPlugin default instance first and null for every slot it does not
 * take. The last slot is null in every overload, so at most two message arguments are passed. The
 * public Field constants are handed to the inherited initialiseFields together with LogMSG when
 * the class loads.
 */
package com.ibm.rational.test.lt.testgen.moeb.log;

import com.ibm.rational.test.lt.core.moeb.log.AbstractLog;
import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;

import java.lang.reflect.Field;

public class Log extends AbstractLog {
 
	public static Field CRRTWM1101E_UNEXPECTED_EXCEPTION;
	public static Field CRRTWM1102E_EXTENDED_TYPE_ALREADY_DEFINED;
	
	static {
		// Runs once when the class loads, before any log call can read the Field constants.
		initialiseFields(Log.class, LogMSG.class);
	}

	private Log() {
	}

	public static void log(Field fld) {
		log(MobileWebBehaviorPlugin.getDefault(), fld, null, null, null, null);
	}
	public static void log(Field fld, Object arg) {
		log(MobileWebBehaviorPlugin.getDefault(), fld, null, arg, null, null);
	}
	public static void log(Field fld, Object arg, Object arg2) {
		log(MobileWebBehaviorPlugin.getDefault(), fld, null, arg, arg2, null);
	}
	public static void log(Field fld, Throwable e) {
		log(MobileWebBehaviorPlugin.getDefault(), fld, e, null, null, null);
	}
	public static void log(Field fld, Throwable e, Object arg) {
		log(MobileWebBehaviorPlugin.getDefault(), fld, e, arg, null, null);
	}
	/**
	 * The second argument goes to the fifth slot, so the caller does not need an array for two
	 * values.
	 */
	public static void log(Field fld, Throwable e, Object arg, Object arg2) {
		log(MobileWebBehaviorPlugin.getDefault(), fld, e, arg, arg2, null);
	}
	
	
}

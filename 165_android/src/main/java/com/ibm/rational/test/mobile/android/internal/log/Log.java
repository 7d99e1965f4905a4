/*
 * Provides static logging calls keyed by message Field handles; each overload forwards to the
 * inherited six-argument log with the Activator default instance, passing null for any absent
 * throwable or argument.
 */
package com.ibm.rational.test.mobile.android.internal.log;

import com.ibm.rational.test.lt.core.moeb.log.AbstractLog;
import com.ibm.rational.test.mobile.android.buildchain.Activator;

import java.lang.reflect.Field;

public class Log extends AbstractLog {
	
	// List of all messages to load
	public static Field CRRTWM1301E_UNEXPECTED_EXCEPTION;
	public static Field CRRTWM1302I_USB_CONTROLLER_EXIT_MESSAGE;


	
	static{
		// Runs once when the class loads, before any log call can use the Field handles, and
		// passes LogMSG, whose String fields carry the same names.
		initialiseFields(Log.class, LogMSG.class);
	}
	
	private Log() {
	}

	public static void log(Field n) {
		log(Activator.getDefault(), n, null, null, null, null);
	}

	public static void log(Field n, Object o1) {
		log(Activator.getDefault(), n, null, o1, null, null);
	}

	public static void log(Field n, Object o1, Object o2) {
		log(Activator.getDefault(), n, null, o1, o2, null);
	}

	
	public static void log(Field n, Throwable t) {
		log(Activator.getDefault(), n, t, null, null, null);
	}

	public static void log(Field n, Throwable t, Object o1) {
		log(Activator.getDefault(), n, t, o1, null, null);
	}

	public static void log(Field n,Throwable t, Object o1, Object o2) {
		log(Activator.getDefault(), n, t, o1, o2, null);
	}


}

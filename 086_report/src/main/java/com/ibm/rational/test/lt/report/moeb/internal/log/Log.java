/*
 * Static logging entry points for the report plug-in. Each overload forwards to the inherited
 * six-argument log with the plug-in's default Activator and fills the slots it does not use with
 * null. The message constants are Field objects named like the String constants of LogMSG, and the
 * static initializer passes both classes to initialiseFields when the class loads, before any of
 * these methods can run.
 */
package com.ibm.rational.test.lt.report.moeb.internal.log;

import com.ibm.rational.test.lt.core.moeb.log.AbstractLog;
import com.ibm.rational.test.lt.report.moeb.Activator;

import java.lang.reflect.Field;

public class Log extends AbstractLog {
	public static Field CRRTWM8001E_UNEXPECTED_EXCEPTION;

	public static Field CRRTWM8010W_MISSING_TEST_LOG_TRANSLATION;

	// --------------------------------------------------------
	// Init with default language constant
	// --------------------------------------------------------
	static {
		initialiseFields(Log.class, LogMSG.class);
	}

	// --------------------------------------------------------
	// Constructors
	// --------------------------------------------------------
	private Log() {
		// Not to be used
	}

	// --------------------------------------------------------
	// Log API
	// --------------------------------------------------------
	public static void log(Field message) {
		log(Activator.getDefault(), message, null, null, null, null);
	}

	public static void log(Field message, Object o) {
		log(Activator.getDefault(), message, null, o, null, null);
	}

	public static void log(Field message, Throwable e) {
		log(Activator.getDefault(), message, e, null, null, null);
	}

	public static void log(Field message, Throwable e, Object o) {
		log(Activator.getDefault(), message, e, o, null, null);
	}

	/**
	 * The array goes in the last slot and the single-object slot stays null, so a caller passes
	 * either one argument or several.
	 */
	public static void log(Field message, Throwable e, Object[] arr) {
		log(Activator.getDefault(), message, e, null, null, arr);
	}

}

/*
 * Static logging front end whose message keys are reflected Field objects. It pairs those keys
 * with LogMSG and sends each call to the inherited log method, with this plug-in's Activator as
 * the source.
 */
package com.ibm.rational.test.lt.recorder.moeb.internal.log;

import com.ibm.rational.test.lt.core.moeb.log.AbstractLog;
import com.ibm.rational.test.lt.recorder.moeb.Activator;

import java.lang.reflect.Field;

public class Log extends AbstractLog {

	/**
	 * Message key, filled during class loading rather than assigned here.
	 */
	public static Field CRRTWM1201E_UNEXPECTED_EXCEPTION;

	static {
		// Runs once when the class loads, so it has completed before any static log method can
		// execute.
		initialiseFields(Log.class, LogMSG.class);
	}

	/**
	 * Constructor
	 */
	private Log() {
	}

	public static void log(Field key) {
		log(Activator.getDefault(), key, null, null, null, null);
	}

	public static void log(Field key, Object arg) {
		log(Activator.getDefault(), key, null, arg, null, null);
	}

	public static void log(Field key, Throwable t) {
		log(Activator.getDefault(), key, t, null, null, null);
	}

	public static void log(Field key, Throwable t, Object arg) {
		log(Activator.getDefault(), key, t, arg, null, null);
	}

	public static void log(Field key, Throwable t, Object[] arg) {
		log(Activator.getDefault(), key, t, null, null, arg);
	}
}

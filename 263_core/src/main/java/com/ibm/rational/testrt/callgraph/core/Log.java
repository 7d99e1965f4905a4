/*
 * Static logging front end: each log overload passes a message key, plus an optional throwable and
 * argument, to the inherited log call for this plug-in's Activator, with null in the unused slots.
 */
package com.ibm.rational.testrt.callgraph.core;

import com.ibm.rational.testrt.core.logging.AbstractLog;

import java.lang.reflect.Field;

public class Log extends AbstractLog {
	public static Field TSUI0001E_UNEXPECTED_EXCEPTION;
	public static Field TSUI0002E_CANNOT_OPEN_FILE;
	
	static {
		// Runs once at class load, before any key can be used.
		initialiseFields(Log.class, LogMSG.class);
	}
	
	private Log() {
		// nothing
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
}

/*
 * Static logging entry points keyed by reflected Field handles. The static initializer passes both
 * this class and LogMSG to the inherited initialiseFields. Each overload forwards to the inherited
 * log with the plugin's default instance, filling the unused exception or argument slots with
 * null.
 */
package com.ibm.rational.testrt.managedbuild.ecdt;

import com.ibm.rational.testrt.core.logging.AbstractLog;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;

import java.lang.reflect.Field;

public class Log extends AbstractLog {

	/**
	 * These field names match the String fields declared in LogMSG.
	 */
	public static Field TSUI0001E_UNEXPECTED_EXCEPTION;
	public static Field TSUI0002E_CANNOT_OPEN_FILE;
	public static Field TSUI0003E_EXCEPTION_DURING_BUILD;

	private Log () {
	}
	
	static {
		initialiseFields(Log.class, LogMSG.class);
	}
	
	/**
	 * log activity
	 * @param key
	 */
	public static void log(Field key) {
		log(TestRTMBuild.getDefault(), key, null, null, null, null);
	}

	/**
	 * log activity
	 * @param key
	 */
	public static void log(Field key, Object arg1) {
		log(TestRTMBuild.getDefault(), key, null, arg1, null, null);
	}

	/**
	 * log activity
	 * @param key
	 */
	public static void log(Field key, Throwable exception) {
		log(TestRTMBuild.getDefault(), key, exception, null, null, null);
	}

	/**
	 * log activity
	 * @param key
	 */
	public static void log(Field key, Throwable exception, Object arg1) {
		log(TestRTMBuild.getDefault(), key, exception, arg1, null, null);
	}
}

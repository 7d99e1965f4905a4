/*
 * Routes the navigator's log messages to the inherited logging code and always passes this
 * plug-in's activator. Each overload fills only its own slots of the six-argument log call and
 * passes null for the rest.
 */
package com.ibm.rational.test.rit.navigator.internal.log;

import com.ibm.rational.test.rit.core.log.AbstractLog;
import com.ibm.rational.test.rit.navigator.RITNavigatorActivator;

import java.lang.reflect.Field;

public class Log extends AbstractLog {

	private Log() {}

	
	/**
	 * Message key passed to log; nothing in this class assigns it except through the static block
	 * below.
	 */
	public static Field RRITNV1001E_UNEXPECTED_EXCEPTION;

	public static void log(Field msg) {
		log(RITNavigatorActivator.getDefault(), msg, null, null, null, null);
	}

	public static void log(Field msg, Object p1) {
		log(RITNavigatorActivator.getDefault(), msg, null, p1, null, null);
	}

	public static void log(Field msg, Object[] p) {
		log(RITNavigatorActivator.getDefault(), msg, null, null, null, p);
	}

	public static void log(Field msg, Throwable t) {
		log(RITNavigatorActivator.getDefault(), msg, t, null, null, null);
	}

	public static void log(Field msg, Throwable t, Object p1) {
		log(RITNavigatorActivator.getDefault(), msg, t, p1, null, null);
	}

	public static void log(Field msg, Throwable t, Object p1, Object p2) {
		log(RITNavigatorActivator.getDefault(), msg, t, p1, p2, null);
	}

	/**
	 * An array of parameters goes in the last slot, and both single-parameter slots stay null.
	 */
	public static void log(Field msg, Throwable t, Object[] p) {
		log(RITNavigatorActivator.getDefault(), msg, t, null, null, p);
	}
	
	static {
		initialiseFields(Log.class, LogMSG.class);
	}

}

/*
 * Supplies named message keys and short log helpers for the model plugin; every helper forwards to
 * the six-argument log of AbstractLog with the plugin's default instance first.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.internal.log;

import com.ibm.rational.test.lt.core.moeb.log.AbstractLog;
import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;

import java.lang.reflect.Field;

/** The mobile and web UI model's log: each key has its message, of the same name, in LogMSG. */
public class Log extends AbstractLog {

	/**
	 * Declared with no value here; the static block passes this class and LogMSG to
	 * initialiseFields before any helper can be called.
	 */
	public static Field CRRTWM6001E_UNEXPECTED_EXCEPTION;
	public static Field CRRTWM6002E_CANNOT_LOAD_RESOURCE;
	public static Field CRRTWM6003E_CANNOT_SAVE_RESOURCE;
	public static Field CRRTWM6004E_CANNOT_CREATE_DIRECTORY;
	public static Field CRRTWM6005E_CANNOT_COPY_FILE;
	public static Field CRRTWM6010E_BUILD_CHAIN_EXCEPTION;
	public static Field CRRTWM6011E_BUILD_CHAIN_CONFIGURATION_EXCEPTION;
	public static Field CRRTWM6012E_BUILD_CHAIN_EXCEPTION;
	public static Field CRRTWM6013I_BUILD_CHAIN_MESSAGE;
	public static Field CRRTWM6030W_DATA_CORRUPTED;

	static {
		initialiseFields(Log.class, LogMSG.class);
	}

	/**
	 * Private, so the class is used only through its static members.
	 */
	private Log() {
	}

	public static void log(Field key) {
		log(MobileWebBehaviorPlugin.getDefault(), key, null, null, null, null);
	}

	public static void log(Field key, Object arg) {
		log(MobileWebBehaviorPlugin.getDefault(), key, null, arg, null, null);
	}

	/**
	 * At most two message arguments are supported; in these helpers, the last slot of the full
	 * call is always null.
	 */
	public static void log(Field key, Object arg, Object arg2) {
		log(MobileWebBehaviorPlugin.getDefault(), key, null, arg, arg2, null);
	}

	/**
	 * The throwable goes to the third slot, ahead of the arguments; in the message-only forms that
	 * slot is null.
	 */
	public static void log(Field key, Throwable t) {
		log(MobileWebBehaviorPlugin.getDefault(), key, t, null, null, null);
	}

	public static void log(Field key, Throwable t, Object arg) {
		log(MobileWebBehaviorPlugin.getDefault(), key, t, arg, null, null);
	}

	public static void log(Field key, Throwable t, Object arg, Object arg2) {
		log(MobileWebBehaviorPlugin.getDefault(), key, t, arg, arg2, null);
	}
}

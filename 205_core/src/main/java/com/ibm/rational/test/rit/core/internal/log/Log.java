package com.ibm.rational.test.rit.core.internal.log;

import com.ibm.rational.test.rit.core.RITCoreActivator;
import com.ibm.rational.test.rit.core.log.AbstractLog;

import java.lang.reflect.Field;

/**
 * Each public static Field here is a message key. The static block points it at the String field
 * of the same name in LogMSG, so every name must exist in both classes.
 */
public class Log extends AbstractLog {
	static {
		// Runs once when the class loads. Until initialiseFields has run, every key below is null.
		initialiseFields(Log.class, LogMSG.class);
	}
	
	//start LOG FIELDS
	
	public static Field RRITCR0001E_MISSED_MESSAGE_FOR_LOG_KEY;

	/**
	 * Key names follow the layout that AbstractLog checks: six uppercase letters, four digits, a
	 * severity letter E, W or I, then at least one more character.
	 */
	public static Field RRITCR0002E_SECURITY_ERROR_GETTING_KEY;

	public static Field RRITCR0003E_EXCEPTION_INITIALIZING_KEY;

	public static Field RRITCR6004E_CANNOT_CREATE_DIRECTORY;

	public static Field RRITCR0008W_MISSING_MSG_FOR_LOG_KEY;

	public static Field RRITCR0009W_SECURITY_ERROR_CHECKING_KEY;

	public static Field RRITCR0010E_UNEXPECTED_EXCEPTION;

	// end LOG FIELDS
	
	private Log(){
	}
	
	/**
	 * 
	 * Logs a message with no argument binded to it.
	 * 
	 * @param key the key of the message.
	 */
	public static void log(Field key) {
		// getDefault() is null before the activator starts and after it stops. Logger then drops
		// the message.
		log(RITCoreActivator.getDefault(), key,(Throwable) null, (Object) null, (Object) null, (Object[]) null);
	}
	
	/**
	 * 
	 * Logs a message with one argument binded to it.
	 * 
	 * @param key the key of the message.
	 * @param arg the parameter of the message.
	 */
	public static void log(Field key, Object arg) {
		log(RITCoreActivator.getDefault(), key, (Throwable) null, arg, (Object) null, (Object[]) null);
	}
	
	/**
	 * 
	 * Logs a message with two arguments binded to it.
	 * 
	 * @param key the key of the message.
	 * @param arg1 the first argument of the message.
	 * @param arg2 the sencond argument of the message.
	 */
	public static void log(Field key, Object arg1, Object arg2) {
		log(RITCoreActivator.getDefault(), key, (Throwable) null, arg1, arg2, (Object[]) null);
	}

	/**
	 * 
	 * Logs a message with throwable to print.
	 *  
	 * @param key the key of the message.
	 * @param t the throwable to be logged.
	 */
	public static void log(Field key, Throwable t) {
		log(RITCoreActivator.getDefault(), key, t, (Object) null, (Object) null, (Object[]) null);
	}
	
	/**
	 * 
	 * Logs a message with throwable to print and one argument binded to the message.
	 * 
	 * @param key the key of the message.
	 * @param t the throwable to be logged.
	 * @param arg the parameter of the message.
	 */
	public static void log(Field key, Throwable t, Object arg) {
		log(RITCoreActivator.getDefault(), key, t, arg, (Object) null, (Object[]) null);
	}
	
	/**
	 * 
	 * Logs a message with throwable to print and two arguments binded to the message.
	 * 
	 * @param key the key of the message.
	 * @param t the throwable to be logged.
	 * @param arg1 the first argument of the message.
	 * @param arg2 the sencond argument of the message.
	 */
	public static void log(Field key, Throwable t, Object arg1, Object arg2) {
		log(RITCoreActivator.getDefault(), key, t, arg1, arg2, (Object[]) null);
	}
	
	/**
	 * 
	 * Logs a message with throwable to print with an arbitrary number of arguments.
	 * 
	 * @param key the key of the message.
	 * @param t the throwable to be logged.
	 * @param arg the array of message's arguments.
	 */
	public static void log(Field key, Throwable t, Object[] arg) {
		// When an argument array is given, AbstractLog binds only that array and ignores arg1 and
		// arg2.
		log(RITCoreActivator.getDefault(), key, t, (Object) null, (Object) null, arg);
	}
}

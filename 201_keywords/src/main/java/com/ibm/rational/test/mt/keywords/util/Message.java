package com.ibm.rational.test.mt.keywords.util;

import com.ibm.rational.test.mt.keywords.Activator;
import com.ibm.rational.test.mt.rmtdatamodel.icons.MtUIImages;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;

public class Message {

	/**
	 * We're just a simple utility class. The main focus is via the static non-final static members and their static accessor methods.
	 */
	private Message() {}
	
	/**
	 * The bundles are loaded on the first fmt call. Both must be non-null, or the next fmt loads
	 * both again.
	 */
	protected static ResourceBundle messages = null;
	protected static ResourceBundle messageTags = null;
	
	/**
	 * Initializes messages list...
	 */
	protected static void constructResourceBundle() {
		String messageBase = "com.ibm.rational.test.mt.keywords.KeywordsMessages";
		String messageTagBase = "com.ibm.rational.test.mt.keywords.KeywordsIdMessages";
		// Base Messages...
		try {
			messages = ResourceBundle.getBundle( messageBase, Locale.getDefault() );
		} catch (Exception exc) {
			// The NoI18n variant is required here. getServiceInfo formats its labels through
			// Message.fmt, which would call back into this method while the bundles are still
			// null.
			MultiStatus errorStatus = ServiceabilityPlugin.getDefault().getServiceInfoNoI18n(
					"Error loading Keywords message resource", exc);
			errorStatus.add(new Status(IStatus.ERROR, "com.ibm.rational.test.mt.keywords", IStatus.ERROR, "The error was detected in Class: " + (new Message()).getClass().getName(), null)); // <-need to hardcode since Message.fmt isn't available at this point...
			ErrorDialog dlg = new ErrorDialog(Activator.getShell(), "Error - IBM Rational Manual Tester", null, errorStatus,
					IStatus.INFO | IStatus.WARNING | IStatus.ERROR);
			ErrorDialog.setDefaultImage(MtUIImages.MT_APP_ICON_IMAGE);
			dlg.open();
			// The exception reaches the caller of fmt. messages stays null, so the next fmt tries
			// again and shows the dialog again.
			throw new RuntimeException((new Message()).getClass().getName() + ": Manual Tester message resources unavailable"); // <-need to hardcode
		}
		// Tag/Log Messages...
		try {
			messageTags = ResourceBundle.getBundle( messageTagBase, Locale.getDefault() );
		} catch (Exception exc) {
			MultiStatus errorStatus = ServiceabilityPlugin.getDefault().getServiceInfoNoI18n(
					"Error loading Manual Tester message resource", exc);
			errorStatus.add(new Status(IStatus.ERROR, "com.ibm.rational.test.mt.keywords", IStatus.ERROR, "The error was detected in Class: " + (new Message()).getClass().getName(), null)); // <-need to hardcode since Message.fmt isn't available at this point...
			ErrorDialog dlg = new ErrorDialog(Activator.getShell(), "Error - IBM Rational Manual Tester", null, errorStatus,
					IStatus.INFO | IStatus.WARNING | IStatus.ERROR);
			dlg.open();
			// messages is already set at this point but messageTags stays null, so the next fmt
			// reloads both.
			throw new RuntimeException((new Message()).getClass().getName() + ": Manual Tester message resources unavailable"); // need to hardcode here...
		}
	}
	
	/**
	 * Log message to eclipse log
	 */
	private static String logMessageString(String key){
		// Only keys present in the tag bundle are logged. For any other key nothing is logged and
		// null is returned.
		String toLog = null;
		int logStatus = IStatus.OK;
		try {
			toLog = messageTags.getString(key);
		} catch (MissingResourceException e) {
			toLog = null;
		}
		if(toLog != null){
			// The tag's last character sets the severity: "E" gives error, "W" gives warning,
			// anything else gives info. Example: a tag ending in "W" logs "MT WARNING LOG: <tag>:
			// <message text>" at WARNING.
			if(toLog.endsWith("E")){
				toLog = "MT ERROR LOG: " + toLog;
				logStatus = IStatus.ERROR;
			}
			else if(toLog.endsWith("W")){
				toLog = "MT WARNING LOG: " + toLog;
				logStatus = IStatus.WARNING;
			}
			else{
				toLog = "MT INFO LOG: " + toLog;
				logStatus = IStatus.INFO;
			}
		}
		if(toLog != null){
			try {
			// The raw message text is appended without its parameters filled in. If the text is
			// missing, only the tag is logged.
			toLog += ": " + messages.getString(key);
			} catch (MissingResourceException e) {};
		}
		if(toLog != null){
			Activator.getDefault().getLog().log(new Status(logStatus, "com.ibm.rational.test.mt.keywords", logStatus, toLog,null));
		}
		return toLog;
	}
	
	/**
	 * Builds a string from the message resource identified by the provided key and returns it...
	 * Returns an "invalid resource" marker containing the key if unable to find a key to match...
	 * @param key The string key for the message that is being returned...
	 * @return Requested string.
	 */
	public static String fmt(String key) {
		if (messages == null || messageTags == null) {
			constructResourceBundle();
		}
		// This runs on every call, so a tagged key is logged each time it is formatted, titles
		// included.
		logMessageString(key);
		try {
			return messages.getString(key);
		} catch (MissingResourceException exc) {
			// A missing key gives a visible marker instead of an exception.
			return "*** Invalid resource[" + key + "] ***"; //$NON-NLS-1$
		}
	}
	
	/**
	 * Builds a string from the message resource identified by the provided key and returns it...
	 * Returns an "invalid resource" marker containing the key if unable to find a key to match...
	 * @param key The string key for the message that is being returned...
	 * @return Requested string.
	 */
	public static String fmt(String key, Object[] params) {
		if (messages == null || messageTags == null) {
			constructResourceBundle();
		}
		try {
			logMessageString(key);
			String result1 = messages.getString(key);
			// MessageFormat runs only when params is given, so single quotes and braces in the
			// text are special then and literal otherwise. A malformed pattern throws
			// IllegalArgumentException, which is not caught here.
			if (params != null) result1 = MessageFormat.format(result1, params);
			return result1;
		} catch (MissingResourceException exc) {
			return "*** Invalid resource[" + key + "] ***"; //$NON-NLS-1$
		}
	}
	
	/**
	 * Makes use of the above method with a single argument.
	 */
	public static String fmt(String key, Object p0){
		// The array is never null, so MessageFormat always runs here, even when p0 is null.
		return fmt(key, new Object[]{p0});
	}
	
	/**
	 * Makes use of the above method with two arguments.
	 */
	public static String fmt(String key, Object p0, Object p1){
		return fmt(key, new Object[]{p0, p1});
	}
	
	/**
	 * Makes use of the above method with three arguments.
	 */
	public static String fmt(String key, Object p0, Object p1, Object p2){
		return fmt(key, new Object[]{p0, p1, p2});
	}
	
	/**
	 * Makes use of the above method with four arguments.
	 */
	public static String fmt(String key, Object p0, Object p1, Object p2, Object p3){
		return fmt(key, new Object[]{p0, p1, p2, p3});
	}
	
	/**
	 * Makes use of the above method with five arguments.
	 */
	public static String fmt(String key, Object p0, Object p1, Object p2, Object p3, Object p4){
		return fmt(key, new Object[]{p0, p1, p2, p3, p4});
	}
	
}

package com.ibm.rational.test.lt.recorder.citrix;

import com.ibm.rational.test.lt.core.citrix.log.ExecutionLog;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/*
 * Implements ILTExecutionSubComponent to define a subcomponent for logging the internal errors.
 */

public class RecorderCitrixSubComponent implements ILTExecutionSubComponent {


	/**
	 * Both bundle names and getSubComponent derive from this value. Bundles already cached keep
	 * their original name.
	 */
	public static String pluginId = "com.ibm.rational.test.lt.recorder.citrix"; //Plugin ID
	private ResourceBundle nonTranslatableResourceBundle;
	private ResourceBundle translatableResourceBundle;
	/**
	 * The singleton instance of this class for access by static methods
	 */
	public static RecorderCitrixSubComponent INSTANCE = new RecorderCitrixSubComponent() ;

	public ResourceBundle getNonTranslatableResourceBundle() {
		if (nonTranslatableResourceBundle == null ) {
			try {
				// Loaded once on first use and cached. The base name comes from pluginId, giving
				// "com.ibm.rational.test.lt.recorder.citrix.AgentNonTranslatableLogs".
				nonTranslatableResourceBundle = ResourceBundle.getBundle(pluginId + ".AgentNonTranslatableLogs");
			} catch (MissingResourceException mre) {
				// Leaving the field null makes the next call try the lookup again, so a missing
				// bundle is looked up on every call and the caller gets null.
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}

	public ResourceBundle getTranslatableResourceBundle() {
		if (translatableResourceBundle == null ) {
			try {
				// Same lazy, cached lookup with base name pluginId + ".AgentTranslatableLogs". It
				// returns null if the bundle is missing.
				translatableResourceBundle = ResourceBundle.getBundle(pluginId + ".AgentTranslatableLogs");
			} catch (MissingResourceException mre) {
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}

	public String getApplication() {
		return "IBM Rational Performance Tester";
	}

	public String getComponent() {
		return "Citrix";
	}

	public String getComponentIdType() {
		return "Application";
	}

	public String getComponentType() {
		return "Runtime Library - Protocol Extension";
	}

	
	public String getSubComponent() {
		return pluginId;
	}
	/** Retrieves the message of the specified log message id
	 * @param id -- The id of the log message to be retrieved
	 * @return The message
	 */
	public static String getResourceString(String id) {
		return ExecutionLog.getResourceString(INSTANCE, id);
	}
	/**
	 * Retrieves the message of the specified log message id
	 * @param id This is the id of the log message to be retrieved
	 * @param args This a String array of substitutions to the log message
	 * @return The message with the substitutions. 
	 */
	public static String getResourceString(String id, String args[]) {
		return ExecutionLog.getResourceString(INSTANCE, id, args);
	}
	/**
	 * Log an internal error
	 * @param t a Throwable
	 */
	public static void logInternalError(Throwable t) {
			ExecutionLog.log(INSTANCE,
				"RPIF0001E_INTERN_ERROR", //$NON-NLS-1$
				t);
	}	
}

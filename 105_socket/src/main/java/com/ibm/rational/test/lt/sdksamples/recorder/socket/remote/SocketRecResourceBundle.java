package com.ibm.rational.test.lt.sdksamples.recorder.socket.remote;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.hyades.execution.harness.util.BaseString;

/**
 * Singleton for locating and storing StringTable resources
 * 
 */
public class SocketRecResourceBundle {

	private static SocketRecResourceBundle instance = null;

	private ResourceBundle resourceBundle = null;

	/**
	 * Returns the single instance, creating it on first use.
	 */
	public static SocketRecResourceBundle getInstance() {
		if (instance == null) {
			instance = new SocketRecResourceBundle();
		}
		return instance;
	}

	private SocketRecResourceBundle() {
		// the param to the getBundle is the name of the string bundle
		try {
			// When the bundle is missing, the stack trace is printed and resourceBundle stays
			// null.
			resourceBundle = ResourceBundle.getBundle("socketrecRunner");
		} catch (MissingResourceException mre) {
			mre.printStackTrace();
		}
	}

	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	public String getString(String key) throws MissingResourceException {
		return resourceBundle.getString(key);
	}

	/**
	 * Returns the string for the key with each "%n" replaced by the n-th
	 * argument.
	 */
	public String getString(String keyName, String[] arguments) {

		String resourceString = getString(keyName);
		// null check
		if (resourceString == null)
			return null;

		// replace arguments
		for (int i = 0; i < arguments.length; i++) {
			// For "Port %1 of %2" with {"80", "host"} the result is "Port 80 of host".
			resourceString = BaseString.replace(resourceString, "%" + (i + 1),
					arguments[i]);
		}

		return resourceString;
	}

}

package com.ibm.rational.test.lt.recorder.http;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The strings and settings of the recorder's agent, which runs in its own process, outside the
 * workbench: httprecRunner.properties beside this class.
 */
public class HttpRecResourceBundle {

	private static HttpRecResourceBundle instance = null;

	private final ResourceBundle resourceBundle;

	public static synchronized HttpRecResourceBundle getInstance() {
		if (instance == null) {
			instance = new HttpRecResourceBundle();
		}
		return instance;
	}

	private HttpRecResourceBundle() {
		resourceBundle = ResourceBundle.getBundle("com.ibm.rational.test.lt.recorder.http.httprecRunner"); //$NON-NLS-1$
	}

	/**
	 * @throws MissingResourceException when the key has no value
	 */
	public String getString(String key) throws MissingResourceException {
		return resourceBundle.getString(key);
	}
}

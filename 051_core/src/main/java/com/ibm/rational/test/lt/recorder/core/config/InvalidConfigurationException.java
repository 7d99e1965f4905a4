package com.ibm.rational.test.lt.recorder.core.config;

/**
 * Thrown when a configuration read from XML does not fit its parent.
 */
public class InvalidConfigurationException extends Exception {

	private static final long serialVersionUID = -2817402917734528513L;

	public InvalidConfigurationException() {
		super();
	}

	public InvalidConfigurationException(String message) {
		super(message);
	}

}

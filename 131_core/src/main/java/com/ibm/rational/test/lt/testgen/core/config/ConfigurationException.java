package com.ibm.rational.test.lt.testgen.core.config;

import com.ibm.rational.test.lt.testgen.core.TestgenException;

/**
 * Thrown when the test generator's configuration (its extensions, preferences, protocol) can't
 * be set up.
 */
@SuppressWarnings("serial")
public class ConfigurationException extends TestgenException {

	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}

	public ConfigurationException(Throwable cause) {
		super(cause);
	}
}

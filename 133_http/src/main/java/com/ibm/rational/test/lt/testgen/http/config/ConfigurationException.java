package com.ibm.rational.test.lt.testgen.http.config;

/**
 * Thrown when an extension of the HTTP test generation (preface page handler, page title handler,
 * page boundary detector) is declared without a required attribute or can't be created.
 */
@SuppressWarnings("serial")
public class ConfigurationException extends com.ibm.rational.test.lt.testgen.core.config.ConfigurationException {

	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}

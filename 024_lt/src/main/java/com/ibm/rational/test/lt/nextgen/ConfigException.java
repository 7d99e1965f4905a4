package com.ibm.rational.test.lt.nextgen;

/**
 * The agent's configuration (majordomo.config, the cloud manager's answer) can't be read or used.
 */
public class ConfigException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConfigException(String message) {
		super(message);
	}

	public ConfigException(Throwable cause) {
		super(cause);
	}
}

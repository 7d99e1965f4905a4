package com.ibm.rational.test.lt.testgen.core;

/**
 * Possible severities of a log message.
 */
public enum LogMessageSeverity {
	/**
	 * Debug messages.
	 */
	DEBUG,
	
	/**
	 * Informative messages.
	 */
	INFORMATION,
	
	/**
	 * Warning messages.
	 */
	WARNING,
	
	/**
	 * Error messages.
	 */
	ERROR,
	
	/**
	 * Fatal error messages.
	 */
	FATAL
}

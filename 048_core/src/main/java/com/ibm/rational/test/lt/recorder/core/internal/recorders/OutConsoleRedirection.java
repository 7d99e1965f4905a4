package com.ibm.rational.test.lt.recorder.core.internal.recorders;

/**
 * Controls how a recorder's console output is handled. USER leaves the choice to the recorder.
 */
public enum OutConsoleRedirection {
	
	/**
	 * Never redirect the console output
	 */
	IGNORE,
	/**
	 * Capture output console 
	 */
	RECORD,
	/**
	 * Use the platform default behaviour (redirect or not).
	 * The behavior is up to the recorder itself
	 */
	USER;

}

/*
 * Each call wraps the platform logger of that name anew.
 */
package com.ibm.greenhat.logging;

public class LoggerFactory {

	private LoggerFactory() {
	}

	public static Logger getLogger(String name) {
		return new Logger(name);
	}
}

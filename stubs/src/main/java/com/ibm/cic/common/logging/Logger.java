// Stand-in for the installer (Installation Manager), the host program that shows the profile panels:
// its logger, which writes to the installer's log. Here it hands on to java.util.logging.
package com.ibm.cic.common.logging;

public class Logger {

	private final java.util.logging.Logger logger;

	private Logger(Class<?> c) {
		logger = java.util.logging.Logger.getLogger(c.getName());
	}

	public static Logger getLogger(Class<?> c) {
		return new Logger(c);
	}

	public void debug(String message) {
		logger.fine(message);
	}
}

/*
 * Writes each message to standard error, prefixed with its level; the error variants given a cause
 * then print its stack trace, also to standard error.
 */
package com.ibm.rational.test.lt.execution.stats.util.log;

import com.ibm.rational.test.lt.execution.stats.IStatsLog;

/**
 * A log to the standard error stream.
 */
public class ConsoleLog implements IStatsLog {
	public void logError(String message) {
		System.err.println("ERROR " + message); //$NON-NLS-1$
	}

	public void logError(String message, Throwable cause) {
		logError(message);
		// The message line is printed before the stack trace.
		cause.printStackTrace();
	}

	public void logError(Throwable cause) {
		// String.valueOf turns a null message into "null" rather than failing.
		logError(String.valueOf(cause.getMessage()), cause);
	}

	public void logWarning(String message) {
		System.err.println("WARNING " + message); //$NON-NLS-1$
	}

	public void logDebug(String message) {
		System.err.println("DEBUG " + message); //$NON-NLS-1$
	}
}

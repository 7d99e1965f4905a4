/*
 * Writes recorder log output to the console: errors go to standard error, while debug and warning
 * lines go to standard output with a prefix.
 */
package com.ibm.rational.test.lt.recorder.core.internal.util;

import com.ibm.rational.test.lt.recorder.core.IRecorderLog;

public class ConsoleLog implements IRecorderLog {

	public void logError(String msg) {
		System.err.println(msg);
	}

	public void logError(String msg, Throwable t) {
		// The message and separator are printed without a newline, so the stack trace that
		// printStackTrace writes to standard error begins on the same line.
		System.err.print(msg);
		System.err.print(": ");
		t.printStackTrace();
	}

	public void logError(Throwable t) {
		t.printStackTrace();
	}

	public void logDebug(String msg) {
		System.out.println("Debug: "+msg);
	}

	public void logWarning(String msg) {
		System.out.println("Warning: "+msg);
	}

}

/*
 * Implements the log interface by discarding every message. getPrintWriter returns a writer backed
 * by an in-memory StringWriter, so callers never get null.
 */
package com.ibm.rational.test.lt.nextgen.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

public class NullLogger implements IEasyReadLog {
	private final PrintWriter printWriter = new PrintWriter(new StringWriter());
	
	@Override
	public void log(String message) {
		// No logging
	}

	@Override
	public void log(Throwable ex) {
		// No logging
	}

	@Override
	public void setConsoleOutput(boolean consoleOutput) {
		// No logging
	}

	@Override
	public void logs(Object... messages) {
		// No logging
	}

	@Override
	public PrintWriter getPrintWriter() {
		return printWriter;
	}

}

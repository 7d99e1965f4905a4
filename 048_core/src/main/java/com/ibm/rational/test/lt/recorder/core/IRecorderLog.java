package com.ibm.rational.test.lt.recorder.core;

/**
 * Log that recording components write their errors, warnings and debug traces to.
 */
public interface IRecorderLog {

	void logError(String msg);

	void logError(String msg, Throwable t);

	void logError(Throwable t);

	void logWarning(String msg);

	void logDebug(String msg);

}

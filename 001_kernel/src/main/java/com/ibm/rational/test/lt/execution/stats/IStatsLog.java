package com.ibm.rational.test.lt.execution.stats;

/**
 * Where the statistics engine and its servers report what goes wrong.
 */
public interface IStatsLog {
	void logError(String message);

	void logError(String message, Throwable cause);

	void logError(Throwable cause);

	void logWarning(String message);

	void logDebug(String message);
}

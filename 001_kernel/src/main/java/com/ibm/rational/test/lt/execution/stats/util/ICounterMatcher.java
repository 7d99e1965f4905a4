package com.ibm.rational.test.lt.execution.stats.util;

/**
 * Tells which counters (by their paths) a query keeps.
 */
public interface ICounterMatcher {
	boolean matches(ICounterPath path);

	/** Whether a counter below that folder path may match. */
	boolean matchesFolder(ICounterPath path);
}

package com.ibm.rational.test.lt.execution.stats.core.session;

/**
 * A range of a session's time (ms from the session's start).
 */
public interface IStatsTimeRange {
	String getName();

	long getStart();

	long getEnd();
}

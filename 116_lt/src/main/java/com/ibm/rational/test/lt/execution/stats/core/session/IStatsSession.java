package com.ibm.rational.test.lt.execution.stats.core.session;

/**
 * A statistics session: the statistics of one run.
 */
public interface IStatsSession {

	/** The id under which the session is kept. */
	String getPersistentId();
}

package com.ibm.rational.test.lt.execution.stats.core.session;

/**
 * A source of a session's statistics: a host (agent) that wrote a store.
 */
public interface IStatsSource {
	String getId();

	String getLabel();

	/** Whether it is part of the test infrastructure rather than a test agent. */
	boolean isOrchestrator();
}

package com.ibm.rational.test.lt.execution.stats.store;

/**
 * A store of its counters' values at a pace: one value a counter for each interval of time.
 */
public interface IPacedStatsStore extends IStatsStore {
	IPacedData getData();

	/** Whether the store is still written to (its last interval may change). */
	boolean isLive();
}

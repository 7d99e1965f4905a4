package com.ibm.rational.test.lt.execution.stats.store;

/**
 * A store of the observations of its counters as they were written, each at its time.
 */
public interface IRawStatsStore extends IStatsStore {
	IRawData getData();
}

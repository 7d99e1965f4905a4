package com.ibm.rational.test.lt.execution.stats.store;

/**
 * A paced store whose data can also be read cumulated from an interval.
 */
public interface ICumulativePacedStatsStore extends IPacedStatsStore {
	@Override
	ICumulativeData getData();
}

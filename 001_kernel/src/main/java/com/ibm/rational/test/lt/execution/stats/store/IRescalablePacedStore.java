package com.ibm.rational.test.lt.execution.stats.store;

/**
 * A cumulative paced store that can be read at another pace (see IScale).
 */
public interface IRescalablePacedStore extends ICumulativePacedStatsStore {
}

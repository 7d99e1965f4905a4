package com.ibm.rational.test.lt.execution.stats.store.convert;

import com.ibm.rational.test.lt.execution.stats.store.ICumulativePacedStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.IPacedStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.IScale;
import com.ibm.rational.test.lt.execution.stats.util.ICounterMatcher;

/**
 * Stores that read other stores otherwise.
 */
public interface IConverterStoreFactory {
	/** The store read at the pace of the rescale, over its intervals. */
	ICumulativePacedStatsStore createRescaledStore(ICumulativePacedStatsStore store, IScale.IRescale rescale);

	/** The store whose values are cumulated from an interval (a negative one: not cumulated). */
	IPacedStatsStore createExpandedStore(ICumulativePacedStatsStore store, long cumulativeFrom);

	/** The store with only the counters that the matcher keeps. */
	IPacedStatsStore createFilteredStore(IPacedStatsStore store, ICounterMatcher matcher);
}

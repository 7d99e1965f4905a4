/*
 * Implements the reading conversions by first bringing any paced store into PacedStatsStore form,
 * and then rescaling, cumulating or filtering that. PacedStatsStore.of returns a PacedStatsStore
 * unchanged; any other store is wrapped, and its values are read once per counter.
 */
package com.ibm.rational.test.lt.execution.stats.store.convert;

import com.ibm.rational.test.lt.execution.stats.store.ICumulativePacedStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.IPacedStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.IScale;
import com.ibm.rational.test.lt.execution.stats.store.PacedStatsStore;
import com.ibm.rational.test.lt.execution.stats.util.ICounterMatcher;

/**
 * The engine's stores that read paced stores otherwise.
 */
public class ConverterStoreFactory implements IConverterStoreFactory {
	public ICumulativePacedStatsStore createRescaledStore(ICumulativePacedStatsStore store, IScale.IRescale rescale) {
		return PacedStatsStore.of(store).rescaled(rescale);
	}

	public IPacedStatsStore createExpandedStore(ICumulativePacedStatsStore store, long cumulativeFrom) {
		PacedStatsStore s = PacedStatsStore.of(store);
		// A negative cumulativeFrom leaves the values per interval, not cumulated.
		return cumulativeFrom < 0 ? s : s.getCumulatedData(cumulativeFrom);
	}

	public IPacedStatsStore createFilteredStore(IPacedStatsStore store, ICounterMatcher matcher) {
		return PacedStatsStore.of(store).filtered(matcher);
	}
}

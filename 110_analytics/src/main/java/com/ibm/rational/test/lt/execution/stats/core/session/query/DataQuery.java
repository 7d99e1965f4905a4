package com.ibm.rational.test.lt.execution.stats.core.session.query;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsTimeRange;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;
import com.ibm.rational.test.lt.execution.stats.store.PacedStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.tree.ICounter;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A query of the data of all the sources of a session: the value of its first counter that the
 * session holds, over a time range of the session (by index), or at the last interval (-1).
 */
public class DataQuery {
	private final IQueryBuilder builder;
	private List<DescriptorPath> counters = List.of();
	private int timeRange = -1;

	DataQuery(IQueryBuilder builder) {
		this.builder = builder;
	}

	public DataQuery counters(DescriptorPath[] paths) {
		counters = Arrays.asList(paths);
		return this;
	}

	public DataQuery onTimeRange(int index) {
		timeRange = index;
		return this;
	}

	/** The value, or null when the session has none of the counters (or no interval yet). */
	public Value readLastValue() throws PersistenceException {
		final List<DescriptorPath> paths = counters;
		IQueryableData queryable = builder.sources().spec(null).dataQuery(() -> paths);
		PacedStatsStore store = PacedStatsStore.of(queryable.openStore());
		Map<String, ICounter> found = SessionStoreQueries.resolve(store.getTree(), paths);
		if (found.isEmpty())
			return null;
		ICounter counter = found.values().iterator().next();
		if (timeRange >= 0) {
			IStatsTimeRange range = queryable.getTimeRanges().getTimeRanges().get(timeRange);
			return SessionStoreQueries.rangeValue(store, counter, range.getStart(), range.getEnd());
		}
		long count = store.getObservationsCount(true);
		return count == 0 ? null : store.getValue(counter, count - 1);
	}
}

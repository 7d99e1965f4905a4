package com.ibm.rational.test.lt.execution.results.data.aggregation;

import com.ibm.rational.test.lt.execution.results.data.collections.StringList;

/**
 * An aggregator of the counters under its base path: its job does the aggregation, whose first
 * result goes under its first target path (the base path, unless the aggregator names another).
 */
public abstract class StandardAggregator {

	/** The path of the counters that the aggregator reads, which its subclass sets. */
	protected StringList basePathList;

	/** The path of the counters that the aggregator reads; null when it has none. */
	public StringList getBasePathList() {
		return basePathList;
	}

	/** The path under which the aggregator's first result goes. */
	public StringList getFirstTargetPath() {
		return getBasePathList();
	}

	/** The job that aggregates the counters; null when the aggregator has none of its own. */
	public abstract AggregationJob getJob();
}

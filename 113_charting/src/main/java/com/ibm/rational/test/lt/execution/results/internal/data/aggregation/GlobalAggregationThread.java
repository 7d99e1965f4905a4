package com.ibm.rational.test.lt.execution.results.internal.data.aggregation;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The aggregation of an active run's data into its time ranges, one a run (keyed by its whole-run
 * range): readers of an active run's aggregated data synchronize on it. A run read from its file is
 * not active and gets none unless asked to create one.
 */
public class GlobalAggregationThread {
	private static final Map<RPTTimeRange, GlobalAggregationThread> INSTANCES = new WeakHashMap<RPTTimeRange, GlobalAggregationThread>();

	private GlobalAggregationThread() {
	}

	/** The run's aggregation; with create, one is made when it has none, with forceNew it replaces the one it has. */
	public static synchronized GlobalAggregationThread getInstance(RPTTimeRange timeRange, boolean create, boolean forceNew) {
		GlobalAggregationThread instance = INSTANCES.get(timeRange);
		if ((instance == null && create) || forceNew)
			INSTANCES.put(timeRange, instance = new GlobalAggregationThread());
		return instance;
	}
}

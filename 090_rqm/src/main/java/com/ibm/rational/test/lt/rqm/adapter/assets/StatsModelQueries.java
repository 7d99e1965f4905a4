/*
 * Wraps a stats session and reads the latest value of one counter, named by a descriptor path,
 * over a given time range.
 */
package com.ibm.rational.test.lt.rqm.adapter.assets;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;

public class StatsModelQueries {

	IStatsSession fStatModel;
	public StatsModelQueries(IStatsSession persistanceStatsModel) {
		fStatModel = persistanceStatsModel;
	}
	
	/**
	 * Builds a new data query on each call; the path segments form a single DescriptorPath.
	 */
	public Value getLastValue(String [] descPath, int timeRange ) throws PersistenceException {
		return fStatModel.queryBuilder().newDataQuery().counters(new DescriptorPath[] { new DescriptorPath( descPath ) })
				.onTimeRange(timeRange).readLastValue();
	}

}

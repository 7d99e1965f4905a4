/*
 * Defines a StandardAggregator subclass whose only change is that getJob returns null instead of
 * an aggregation job.
 */
package com.ibm.rational.test.lt.sdksamples.execution.results.socket.aggregators;

import com.ibm.rational.test.lt.execution.results.data.aggregation.AggregationJob;
import com.ibm.rational.test.lt.execution.results.data.aggregation.StandardAggregator;

/**
 * Every member other than getJob is inherited unchanged from StandardAggregator.
 */
public class AverageAggregator extends StandardAggregator {

	@Override
	public AggregationJob getJob() {
		// No custom aggregation job is provided
		return null;
	}

}

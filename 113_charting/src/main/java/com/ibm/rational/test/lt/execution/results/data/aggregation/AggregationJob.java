package com.ibm.rational.test.lt.execution.results.data.aggregation;

/**
 * The work of an aggregator (StandardAggregator.getJob) over the counters under its base path.
 */
public interface AggregationJob {
}

package com.ibm.rational.test.lt.kernel.services.stats;

/**
 * Defines how the Value counters aggregate reported values during one statistic interval.
 */
public enum ValueAggregationLevel implements IAggregationLevel {
	/**
	 * No aggregation, only timestamped values at each statistic interval.
	 */
	NONE,
	/**
	 * 
	 * In addition to the NONE level characteristics, average, sum, sample count and
	 * miscellaneous statistics values are computed for each statistic interval.
	 */
	AVERAGE,
	/**
	 * These levels have no documentation here. Whichever level is chosen is passed unchanged to
	 * the counter's runtime type when it is registered.
	 */
	STDDEV,
	RANGE,
	MIN,
	MAX,
	DISTRIBUTION
}

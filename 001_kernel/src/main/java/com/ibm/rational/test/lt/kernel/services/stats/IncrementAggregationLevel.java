package com.ibm.rational.test.lt.kernel.services.stats;

/**
 * Defines how the Increment counters aggregate reported values during one statistic interval.
 */
public enum IncrementAggregationLevel implements IAggregationLevel {
	/**
	 * No aggregation, only timestamped values at each statistic interval.
	 */
	NONE,
	/**
	 * 
	 * In addition to the NONE level characteristics, average, sum, sample count and
	 * miscellaneous statistics values are computed for each statistic interval.
	 */
	BASIC,
	/**
	 * In addition to the BASIC level characteristics, range, rounded percent rates per second and
	 * miscellaneous statistics values are computed for each statistic interval.
	 */
	EXTENT
}

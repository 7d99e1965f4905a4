/*
 * Names the aggregation functions a LegacyOldSyntheticDefinition can apply to its argument
 * counters.
 */
package com.ibm.rational.test.lt.result2stats.internal.descriptors.oldmodel;

public enum LegacyAggregationFunction {
	COMPOUND_DISTRIBUTION,
	AVERAGE, 
	MAX, 
	MIN, 
	PERCENT, 
	PERCENT_NON_INCLUSIVE, 
	RATE, 
	TOTAL_SCALAR, 
	TOTAL_SCALAR_AS_DOUBLE, 
	HEAP_WATCH,
	BYTE_RATE, 
	ELAPSED_TIME,
	START_TIME,
	SYNC_POINT
	
}

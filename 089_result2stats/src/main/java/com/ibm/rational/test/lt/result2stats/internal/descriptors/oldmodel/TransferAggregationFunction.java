/*
 * Names nine aggregation functions of the old descriptor model.
 */
package com.ibm.rational.test.lt.result2stats.internal.descriptors.oldmodel;

public enum TransferAggregationFunction {
	AVERAGE, 
	MAX, 
	MIN, 
	SCALAR, 
	SCALAR_AS_DOUBLE, 
	LAST_VALUE,
	ELAPSED_TIME,
	RUN_START_TIME,
	SYNC_POINT
	
}

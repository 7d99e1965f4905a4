/*
 * Counter node type that maps an aggregation level to a RuntimeAggregationType, with a default
 * level.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.kernel.services.stats.IAggregationLevel;

public interface RuntimeCounterType<L extends IAggregationLevel> extends RuntimeNodeType {
	
	public RuntimeAggregationType toAggregationType(L level);
	
	public L getDefaultLevel();
	
}

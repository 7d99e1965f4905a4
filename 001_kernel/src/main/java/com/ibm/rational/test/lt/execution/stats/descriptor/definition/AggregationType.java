/*
 * Lists every aggregation a counter can have. The constructor ties each one to a single
 * CounterType. getComponentType maps each aggregation to the component its values give when read
 * as one number. That mapping is a switch, so a new constant returns null unless it is given a
 * case.
 */
package com.ibm.rational.test.lt.execution.stats.descriptor.definition;

import com.ibm.rational.test.lt.execution.stats.store.value.expand.ComponentType;

/**
 * How the observations of a counter are aggregated over time; each aggregation belongs to one
 * counter type.
 */
public enum AggregationType {
	/**
	 * Each prefix names the counter type. The _NONE constants have no aggregation.
	 */
	COUNT_NONE(CounterType.COUNT), COUNT_BASIC(CounterType.COUNT), COUNT_RATE_RANGE(CounterType.COUNT),
	INCREMENT_NONE(CounterType.INCREMENT), INCREMENT_BASIC(CounterType.INCREMENT), INCREMENT_EXTENT(CounterType.INCREMENT),
	VALUE_NONE(CounterType.VALUE), VALUE_AVERAGE(CounterType.VALUE), VALUE_STDDEV(CounterType.VALUE), VALUE_RANGE(CounterType.VALUE),
	VALUE_DISTRIBUTION(CounterType.VALUE), VALUE_MIN(CounterType.VALUE), VALUE_MAX(CounterType.VALUE),
	TEXT_NONE(CounterType.TEXT), TEXT_CUMULATIVE(CounterType.TEXT),
	PERCENT_NONE(CounterType.PERCENT), PERCENT(CounterType.PERCENT), PERCENT_RANGE(CounterType.PERCENT),
	SPERCENT_NONE(CounterType.SPERCENT), SPERCENT(CounterType.SPERCENT), SPERCENT_RANGE(CounterType.SPERCENT);

	/**
	 * Fixed for each constant; two aggregations with the same prefix share it.
	 */
	private final CounterType fundamentalType;

	private AggregationType(CounterType fundamentalType) {
		this.fundamentalType = fundamentalType;
	}

	public CounterType getFundamentalType() {
		return fundamentalType;
	}

	/** The component that its values give when read as one number; null for texts and unaggregated counters. */
	public ComponentType getComponentType() {
		// For example, VALUE_STDDEV and VALUE_DISTRIBUTION read as AVERAGE, and both INCREMENT
		// aggregations read as LEVEL. TEXT_CUMULATIVE and every _NONE constant fall to default and
		// give null.
		switch (this) {
		case COUNT_BASIC: case COUNT_RATE_RANGE: return ComponentType.COUNT;
		case INCREMENT_BASIC: case INCREMENT_EXTENT: return ComponentType.LEVEL;
		case VALUE_AVERAGE: case VALUE_STDDEV: case VALUE_RANGE: case VALUE_DISTRIBUTION: return ComponentType.AVERAGE;
		case VALUE_MIN: return ComponentType.MIN;
		case VALUE_MAX: return ComponentType.MAX;
		case PERCENT: case PERCENT_RANGE: case SPERCENT: case SPERCENT_RANGE: return ComponentType.PERCENT;
		default: return null;
		}
	}
}

package com.ibm.rational.test.lt.execution.stats.store.value.expand;

/**
 * The components of a counter's values that can be read alone.
 */
public enum ComponentType {
	COUNT, SUM, AVERAGE, MIN, MAX, LEVEL, RATE, NUMERATOR, DENOMINATOR, PERCENT
}

package com.ibm.rational.test.lt.execution.stats.descriptor.definition;

/**
 * The kind of values a counter takes: occurrences (COUNT), a level that goes up and down
 * (INCREMENT), measures (VALUE), texts, and ratios (PERCENT, signed SPERCENT).
 */
public enum CounterType {
	COUNT, INCREMENT, VALUE, TEXT, PERCENT, SPERCENT
}

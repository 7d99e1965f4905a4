package com.ibm.rational.test.lt.execution.stats.descriptor.override;

import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;

/**
 * What a writer declares of a counter that the static descriptors lack or define otherwise: its
 * aggregation and, if given, its unit, tooltip and column header.
 */
public interface ICounterOverrideDefinition extends IOverrideDefinition {
	AggregationType getType();

	String getUnit();

	String getTooltip();

	String getHeader();
}

package com.ibm.rational.test.lt.execution.stats.descriptor.runtime;

import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;

/**
 * What the kernel knows of a descriptor at run time: the aggregation of its counter, or null for a
 * folder.
 */
public interface IRuntimeDefinition {
	AggregationType getType();
}

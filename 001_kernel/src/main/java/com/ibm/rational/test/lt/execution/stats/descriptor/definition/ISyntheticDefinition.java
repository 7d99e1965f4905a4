package com.ibm.rational.test.lt.execution.stats.descriptor.definition;

/**
 * A counter computed from other counters rather than written.
 */
public interface ISyntheticDefinition {
}
